/*
 * Strips attributes from the lines that cover a path, and drops lines left with none. For each
 * accepted file, enterItem resets the matched list and computes glob. matches edits the live
 * attribute list of each covering line or marks the line for removal, and leaveItem then removes
 * the marked lines from that file. With no attributeNames, every covering line is removed whole.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jgit.attributes.Attribute;

public class IgnoreMatcher extends RuleVisitor
{

    private final String prefix;
    private String pattern;
    private String glob;
    /**
     * These are the names to strip; null means every covering line is removed regardless of its
     * attributes.
     */
    private final Collection attributeNames;
    private List matched;

    public IgnoreMatcher(String path)
    {
        this(path, null);
    }

    public IgnoreMatcher(String path, Collection attributeNames)
    {
        super(PathUtils.getParentPath(path));

        this.attributeNames = attributeNames;

        prefix = PathUtils.getLastSegment(path);

        pattern = path;
        pattern = name;
        matched = new ArrayList();
    }

    @Override
    public boolean accepts(RuleFile file)
    {
        return PathUtils.isAncestor(name, file.getPath(), false);
    }

    @Override
    public boolean matches(RuleFile file, AbstractIgnoreEntry entry)
    {
        if (!entry.hasPattern())
            return true;

        IgnorePattern pattern = entry.getPattern();
        if (pattern.isNegated() || pattern.isDirOnly())
            return true;

        // Basename patterns are ignored here. A path pattern applies when PathUtils.isAncestor
        // holds between the pattern text and glob.
        boolean matches = !pattern.isBasename() && PathUtils.isAncestor(pattern.getPattern(), glob, false);

        if (matches)
        {
            List attributes = ((AttributeLine)entry).getAttributes();

            if (attributeNames == null)
            {
                matched.add(entry);
                return true;
            }

            boolean changed = false;
            String name;

            for (Iterator iterator1 = attributeNames.iterator(); iterator1.hasNext(); )
            {
                name = (String)iterator1.next();

                for (Iterator iterator = attributes.iterator(); iterator.hasNext();)
                {
                    Attribute attribute = (Attribute)iterator.next();

                    if (attribute.getName().equals(name))
                    {
                        changed = true;
                        // Removing through the iterator edits the line's own list, so every
                        // same-named copy goes.
                        iterator.remove();
                    }
                }
            }

            if (changed)
            {
                // A line that keeps some attributes has its text rebuilt, and an emptied line is
                // queued for removal.
                if (attributes.size() > 0)
                    entry.refresh();
                else
                    matched.add(entry);
            }
        }

        return true;
    }

    @Override
    public void enterItem(RuleFile file)
    {
        matched.clear();
        updatePattern(file);
    }

    @Override
    public void leaveItem(RuleFile file)
    {
        // Removal waits until walkFile has finished looping over this file's entries, so that list
        // is not changed during the loop.
        file.getEntries().removeAll(matched);
    }

    @Override
    public void enterContainer(RuleFileWalker container)
    {
    }

    @Override
    public void leaveContainer(RuleFileWalker container)
    {
        
    }

    private void updatePattern(RuleFile file)
    {
        pattern = PathUtils.getRelativePath(file.getPath(), name);
        if (pattern == null && name.equals(file.getPath()))
            pattern = "";
        SvnDiagnostics.requireNonNull(pattern);

        glob = PathUtils.joinPaths(pattern, prefix);
    }
}

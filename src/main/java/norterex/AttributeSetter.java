/*
 * Sets or removes one attribute for one path by editing the attribute lines a walk visits; because
 * isTerminal is true, the last line is visited first. matches finds the nearest line covering the
 * path that names the attribute. It decides whether the value already holds, can be edited in that
 * line, or must go on another line. leaveContainer applies any held-back edit and drops a line
 * left empty. Otherwise it adds the attribute to a reused line, or to a new "/"-anchored line in
 * the file found for the directory.
 */
package norterex;

import java.util.List;

import org.eclipse.jgit.attributes.Attribute;
import org.eclipse.jgit.util.CompareUtils;

public class AttributeSetter extends RuleVisitor
{
    private final String prefix;
    private Attribute attribute;
    private String pattern;
    private String glob;
    /**
     * targetLine is the first matching line when its pattern is literal and not a basename;
     * otherwise it is a new line, marked by createdLine.
     */
    private AttributeLine targetLine;
    private boolean createdLine;
    private boolean attributeFound;
    private boolean attributeChanged;
    /**
     * matchedLine, attributeIndex and parentFile hold a literal line with a different value. Its
     * edit waits until an earlier line names the attribute or the walk ends.
     */
    private AttributeLine matchedLine;
    private boolean lineEmptied;
    private int attributeIndex;
    private RuleFile parentFile;

    public AttributeSetter(String path, Attribute attribute)
    {
        super(PathUtils.getParentPath(path));

        this.attribute = attribute;
        prefix = PathUtils.getLastSegment(path);
        glob = path;
        pattern = name;
        targetLine = null;
        createdLine = false;
        attributeFound = false;
        attributeChanged = false;
        matchedLine = null;
        lineEmptied = false;
        attributeIndex = -1;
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

        IgnorePattern entryPattern = entry.getPattern();
        if (entryPattern.isNegated() || entryPattern.isDirOnly())
            return true;

        boolean matches = entryPattern.isBasename() && entryPattern.matchesName(prefix) || entryPattern.matchesPath(glob);

        if (matches)
        {
            boolean isLiteral = entryPattern.isLiteral() && !entryPattern.isBasename();

            if (targetLine == null)
                if (isLiteral)
                {
                    targetLine = (AttributeLine)entry;
                }
                else
                {
                    targetLine = new AttributeLine();
                    targetLine.setText("/" + IgnorePattern.encodeSpaces(glob));
                    createdLine = true;
                }

            Attribute existingAttribute;
            AttributeLine theEntry = (AttributeLine)entry;
            List attributes = theEntry.getAttributes();

            for (int i = 0, len = attributes.size(); i < len; i++)
            {
                existingAttribute = (Attribute)attributes.get(i);

                // Only attributes whose getName() equals the new attribute's getName() count.
                if (!attribute.getName().equals(existingAttribute.getName()))
                    continue;

                // Only the first same-named attribute in a line is examined, and every branch
                // below returns.
                attributeFound = true;

                // An earlier line names the attribute after an edit was held back. If that line
                // already gives the new value, the later copy is removed so the earlier one shows
                // through; otherwise the later copy is overwritten.
                if (matchedLine != null)
                {
                    attributeChanged = true;
                    if (CompareUtils.nullSafeEquals(existingAttribute.getValue(), attribute.getValue()))
                    {
                        matchedLine.getAttributes().remove(attributeIndex);
                        if (matchedLine.getAttributes().size() == 0)
                            lineEmptied = true;
                    }
                    else
                    {
                        matchedLine.getAttributes().set(attributeIndex, attribute);
                    }
                    matchedLine.refresh();
                    return false;
                }

                // A different value on a non-literal line is overridden by adding the attribute to
                // targetLine. On a literal line the edit is held back to see whether an earlier
                // line already gives the value.
                if (!CompareUtils.nullSafeEquals(attribute.getValue(), existingAttribute.getValue()))
                {
                    if (!isLiteral)
                    {
                        targetLine.getAttributes().add(attribute);
                        targetLine.refresh();
                        return false;
                    }

                    matchedLine = theEntry;
                    parentFile = file;
                    attributeIndex = i;
                    return true;
                }

                // The value already holds, so nothing changes.
                return false;
            }
        }

        // The walk continues while the attribute is unseen or an edit is held back.
        return !attributeFound || matchedLine != null;
    }

    @Override
    public void enterItem(RuleFile file)
    {
        updatePattern(file);
    }

    @Override
    public void leaveItem(RuleFile file)
    {

    }

    @Override
    public void enterContainer(RuleFileWalker container)
    {
    }

    @Override
    public void leaveContainer(RuleFileWalker container)
    {
        // No earlier line named the attribute, so the held-back edit goes straight into its line:
        // a non-null value replaces the old one, and null removes it.
        if (matchedLine != null && !attributeChanged)
        {
            if (attribute.getValue() != null)
            {
                matchedLine.getAttributes().set(attributeIndex, attribute);
                matchedLine.refresh();
            }
            else
            {
                matchedLine.getAttributes().remove(attributeIndex);
                matchedLine.refresh();
                lineEmptied = matchedLine.getAttributes().size() == 0;
            }
        }

        if (lineEmptied)
            parentFile.getEntries().remove(matchedLine);


        // A reused existing line takes the attribute only if no line named it, and no file lookup
        // is needed.
        if (targetLine != null && !createdLine)
        {

            if (!attributeFound && attribute.getValue() != null)
            {
                targetLine.getAttributes().add(attribute);
                targetLine.refresh();
            }
            return;
        }

        // Otherwise the line goes to the file that findFile picks for the directory, or to a new
        // AttributesFile added to the container, with glob recomputed for that file.
        RuleFile file = container.findFile(name);
        if (file == null)
        {
            file = new AttributesFile(name);
            container.addFile(file);
        }

        updatePattern(file);

        if (targetLine == null)
        {
            // No line matched, so removing the attribute needs no edit.
            if (attribute.getValue() == null)
                return;

            targetLine = new AttributeLine("/" + IgnorePattern.encodeSpaces(glob));
            targetLine.getAttributes().add(attribute);
            targetLine.refresh();
        }
        else if (!attributeFound && attribute.getValue() != null)
        {
            targetLine.getAttributes().add(attribute);
            targetLine.refresh();
        }

        if (targetLine.getAttributes().size() > 0)
        {
            file.addEntry(targetLine);
        }
    }

    @Override
    public boolean isTerminal()
    {
        return true;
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

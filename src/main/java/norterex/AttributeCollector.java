/*
 * Finds the values of the text, eol, svneol, diff and merge attributes that apply to one path. The
 * path's last segment is kept in prefix. For each accepted file, enterItem builds glob, which is
 * the path as seen from that file. matches then tests each line's pattern against prefix or glob
 * and copies any values not yet recorded. Because isTerminal is true, a walk started through
 * RuleFileWalker.addFile visits files and lines from last to first, so the last matching line
 * written wins.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jgit.attributes.Attribute;
import org.eclipse.jgit.attributes.AttributeValue;
import org.jetbrains.annotations.NotNull;

public class AttributeCollector extends RuleVisitor
{
    private final String prefix;
    private String pattern;
    private String glob;
    private AttributeValue textValue;
    private AttributeValue eolValue;
    private AttributeValue svnEolValue;
    private AttributeValue diffValue;
    private AttributeValue mergeValue;

    public AttributeCollector(String path)
    {
        super(PathUtils.getParentPath(path));

        prefix = PathUtils.getLastSegment(path);

        pattern = path;
        pattern = name;
    }

    @Override
    public boolean accepts(RuleFile file)
    {
        return PathUtils.isAncestor(name, file.getPath(), false);
    }

    @Override
    public boolean matches(RuleFile file, AbstractIgnoreEntry entry)
    {
        // Lines with no pattern, negated patterns and directory-only patterns are passed over, and
        // returning true keeps the walk going.
        if (!entry.hasPattern())
            return true;

        IgnorePattern pattern = entry.getPattern();
        if (pattern.isNegated() || pattern.isDirOnly())
            return true;

        // A basename pattern may match the last segment alone, and any pattern may also match
        // glob.
        boolean matches = pattern.isBasename() && pattern.matchesName(prefix) || pattern.matchesPath(glob);

        if (matches)
        {
            List attributes = ((AttributeLine)entry).getAttributes();

            Iterator iterator = attributes.iterator();
            Attribute attribute;
            while(iterator.hasNext())
            {
                attribute = (Attribute)iterator.next();

                // A slot is filled only while it is null, so the first line visited keeps its
                // value. A "!name" token stores null, which leaves the slot open for lines visited
                // later.
                if (textValue == null && "text".equals(attribute.getName()))
                    textValue = attribute.getValue();
                else if (eolValue == null && "eol".equals(attribute.getName()))
                    eolValue = attribute.getValue();
                else if (svnEolValue == null && "svneol".equals(attribute.getName()))
                    svnEolValue = attribute.getValue();
                else if (diffValue == null && "diff".equals(attribute.getName()))
                    diffValue = attribute.getValue();
                else if (mergeValue == null && "merge".equals(attribute.getName()))
                    mergeValue = attribute.getValue();
            }
        }

        // This always returns true, so the collector never cuts the walk short.
        return true;
    }

    @Override
    public void enterItem(RuleFile file)
    {
        // glob is rebuilt for each file. It is the part of name relative to the file's path, or ""
        // when the file sits at name itself, joined with prefix.
        pattern = PathUtils.getRelativePath(file.getPath(), name);
        if (pattern == null && name.equals(file.getPath()))
            pattern = "";
        SvnDiagnostics.requireNonNull(pattern);

        glob = PathUtils.joinPaths(pattern, prefix);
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

    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    /**
     * The plain getters return null when no visited line recorded a value.
     */
    public AttributeValue getEol()
    {
        return eolValue;
    }

    public AttributeValue getText()
    {
        return textValue;
    }

    public AttributeValue getDiff()
    {
        return diffValue;
    }

    public AttributeValue getMerge()
    {
        return mergeValue;
    }

    @NotNull
    public AttributeValue getEolOrDefault()
    {
        // An unset value falls back to AttributeValue.UNSET. The other two OrDefault getters do the
        // same.
        AttributeValue attributevalue = eolValue == null ? AttributeValue.UNSET : eolValue;
        if(attributevalue == null)
            throw new IllegalStateException("@NotNull method must not return null");
        else
            return attributevalue;
    }

    @NotNull
    public AttributeValue getTextOrDefault()
    {
        AttributeValue attributevalue = textValue == null ? AttributeValue.UNSET : textValue;
        if(attributevalue == null)
            throw new IllegalStateException("@NotNull method must not return null");
        else
            return attributevalue;
    }

    @NotNull
    public AttributeValue getSvnEolOrDefault()
    {
        AttributeValue attributevalue = svnEolValue == null ? AttributeValue.UNSET : svnEolValue;
        if(attributevalue == null)
            throw new IllegalStateException("@NotNull method must not return null");
        else
            return attributevalue;
    }
}

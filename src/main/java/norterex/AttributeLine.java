/*
 * Holds one attributes line as a pattern plus an ordered list of jgit Attribute objects. compile
 * splits the text on blanks, takes the first token as the pattern and parses each later token into
 * an Attribute. refresh does the reverse: it rebuilds the text from the pattern and the list and
 * hands it to setText. Callers edit the list returned by getAttributes and then call refresh.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jgit.attributes.Attribute;
import org.eclipse.jgit.attributes.AttributeValue;
import org.jetbrains.annotations.NotNull;

public class AttributeLine extends AbstractIgnoreEntry
{
    /**
     * This list is shared with callers through getAttributes rather than copied.
     */
    final List attributes;

    public AttributeLine(String text)
    {
        this();
        setText(text);
    }

    public AttributeLine()
    {
        attributes = new ArrayList();
    }

    @Override
    protected IgnorePattern compile(@NotNull String value)
    {
        if (value == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        // The list is emptied first so that new text does not add to attributes left over from
        // earlier text.
        attributes.clear();
        String name = null;

        // Attributes are delimited by any combination of spaces and tabs.
        value = value.replace('\t', ' ');
        // Splitting on a single space turns runs of blanks into empty tokens, so "a  text" gives
        // "a", "", "text".
        String[] tokens = value.split(" ");

        for (int i = 0; i < tokens.length; ++i)
        {
            String token = tokens[i].trim();

            if (i == tokens.length-1)
                token = token.trim();

            // Empty tokens are allowed.
            if (token.length() == 0)
                continue;

            if (name == null)
            {
                // A comment or a merge-conflict marker as the first token leaves the line with no
                // pattern.
                if (!isContentLine(token))
                    return IgnorePattern.EMPTY;

                name = token;
            }
            else
            {
                Attribute attribute = parseAttribute(token);
                // One malformed attribute, such as "=x" with its empty name, leaves the whole line
                // without a pattern.
                if (attribute == null)
                    return IgnorePattern.EMPTY;

                attributes.add(attribute);
            }
        }

        // A blank line has no first token, so it also gets IgnorePattern.EMPTY.
        if (name == null)
            return IgnorePattern.EMPTY;

        IgnorePattern newPattern = new IgnorePattern(name);
        if (newPattern == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else
            return newPattern;
    }

    @NotNull
    public List getAttributes()
    {
        List newAttributes = attributes;
        if (newAttributes == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else
            return newAttributes;
    }

    @Override
    public void refresh()
    {
        StringBuilder sb = new StringBuilder();
        if (!pattern.isBasename())
            sb.append('/');
        sb.append(IgnorePattern.encodeSpaces(pattern.getPattern()));
        // Each attribute is appended after one space, in its Attribute.toString form.
        for (Iterator iterator = attributes.iterator(); iterator.hasNext();)
        {
            Attribute attribute = (Attribute)iterator.next();
            sb.append(' ');
            sb.append(attribute.toString());
        }

        setText(sb.toString());
    }

    private boolean isContentLine(String s)
    {
        return !s.startsWith("#") && !s.startsWith("<<<<<<<") && !s.startsWith("=======") && !s.startsWith(">>>>>>>");
    }

    /**
     * "!x" gets a null value and "-x" gets AttributeValue.UNSET. A plain "x" gets AttributeValue.SET.
     * Only the first '=' splits, so "a=b=c" gives name "a" and value "b=c".
     */
    private static Attribute parseAttribute(String s)
    {
        if (s.startsWith("!"))
            return createAttribute(s.substring(1), null);
        if (s.startsWith("-"))
            return createAttribute(s.substring(1), AttributeValue.UNSET);

        int eq = s.indexOf("=");
        if (eq == -1)
            return createAttribute(s, AttributeValue.SET);

        return createAttribute(s.substring(0, eq), AttributeValue.valueOf(s.substring(eq + 1)));
    }

    private static Attribute createAttribute(String name, AttributeValue attributevalue)
    {
        if (!isValidAttributeName(name))
            return null;
        else
            return new Attribute(name, attributevalue);
    }

    private static boolean isValidAttributeName(String s)
    {
        // Valid names are non-empty, do not start with '-', and use only ASCII letters, digits,
        // '-', '.' and '_'. A token "--x" arrives here as "-x" once parseAttribute strips one '-',
        // so it is rejected.
        if (s.length() == 0)
            return false;
        if (s.charAt(0) == '-')
            return false;
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c != '-' && c != '.' && c != '_' && ('0' > c || c > '9') && ('a' > c || c > 'z') && ('A' > c || c > 'Z'))
                return false;
        }

        return true;
    }
}

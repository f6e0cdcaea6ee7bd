/*
 * Tree node with a fixed non-null name, an optional child list and text gathered in chunks. The
 * child list and text buffer are created only on first use, so a null field means none; readers
 * then return empty collections or null. Child lookup is a linear search by name that returns the
 * first match.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A named node with optional child nodes and text.
 */
public abstract class NamedNode
    implements TextNode
{
    private String name;
    private List children;
    private StringBuffer text;

    protected NamedNode(String name)
    {
        if (name == null)
            throw new NullPointerException();

        this.name = name;
    }

    public final String getName()
    {
        return this.name;
    }

    public final boolean hasChildren()
    {
        // True once any child has been added, since the list is created only on the first addChild
        // and is never cleared here.
        return this.children != null;
    }

    public final void addChild(TextNode child)
    {
        if (child == null)
            throw new NullPointerException();

        if (this.children == null)
            this.children = new ArrayList();

        this.children.add(child);
    }

    public final void appendText(String textChunk)
    {
        // A null chunk is appended as the text null, as StringBuffer does.
        if (this.text == null)
            this.text = new StringBuffer();

        this.text.append(textChunk);
    }

    public final TextNode findChild(String name)
    {
        if (this.children == null)
            return null;

        Iterator iter = this.children.iterator();

        while (iter.hasNext())
        {
            TextNode node = (TextNode) iter.next();

            // Among children with the same name only the first is found; a null name never
            // matches.
            if (node.getName().equals(name))
                return node;
        }

        return null;
    }

    public final Iterator childIterator()
    {
        if (this.children == null)
            return Collections.emptyList().iterator();

        return this.children.iterator();
    }

    public final String getText()
    {
        if (this.text == null)
            return null;

        // Whitespace-only text is reported as null; for example, appending a space and then a
        // newline yields null.
        String s = this.text.toString().trim();
        return s.length() > 0 ? s : null;
    }

    public List getChildren()
    {
        if (this.children == null)
            return Collections.emptyList();

        return Collections.unmodifiableList(this.children);
    }

    public String getChildText(String name)
    {
        TextNode node = findChild(name);
        return node != null ? node.getText() : null;
    }
}

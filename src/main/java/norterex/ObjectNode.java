/*
 * Tree node wrapping a non-null value; its display text comes from a labeler. dispose drops the
 * value after the base cleanup.
 */
package norterex;

public final class ObjectNode
    extends TreeNodeItem
{
    private final Labeler labeler;

    private Object value;

    public ObjectNode(Object value, Labeler labeler)
    {
        if (value == null)
            throw new IllegalArgumentException("value");

        if (labeler == null)
            throw new IllegalArgumentException("labeler");

        this.value = value;
        this.labeler = labeler;
    }

    @Override
    public String toString()
    {
        // Renderers that print the node show the label; after dispose the labeler is given null.
        return this.labeler.getLabel(this.value);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        this.value = null;
    }

    public Object getValue()
    {
        return this.value;
    }

    void setValue(Object value)
    {
        if (value == null)
            throw new IllegalArgumentException("value");

        this.value = value;
    }

    /**
     * These overloads accept only ObjectNode children and pass them on to the TreeNodeItem
     * methods.
     */
    public void insertChild(int index, ObjectNode item)
    {
        insertChild(index, (TreeNodeItem) item);
    }

    public void addChild(ObjectNode child)
    {
        addChild((TreeNodeItem) child);
    }
}

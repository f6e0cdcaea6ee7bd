/*
 * Adapts a children provider and a labeler into a tree data source. Nodes are ObjectNode wrappers,
 * children are fetched from each node's value, and ordering compares labels. Every node passed in
 * is cast to ObjectNode, so nodes of another type throw ClassCastException.
 */
package norterex;

import java.util.List;

final class ObjectTreeModel
    implements TreeDataSource
{
    private final ChildrenProvider childrenProvider;
    private final Labeler labeler;

    public ObjectTreeModel(ChildrenProvider childrenProvider, Labeler labeler)
    {
        if (childrenProvider == null)
            throw new IllegalArgumentException("childrenProvider");

        if (labeler == null)
            throw new IllegalArgumentException("labeler");

        this.childrenProvider = childrenProvider;
        this.labeler = labeler;
    }

    public List getChildren(TreeNodeItem owner)
    {
        if (owner == null)
            throw new IllegalArgumentException("owner");

        // Children come from the wrapped value, not the node. A null list from the provider is
        // treated as an error rather than as no children.
        Object value = ((ObjectNode) owner).getValue();
        List children = this.childrenProvider.getChildren(value);

        if (children == null)
            throw new IllegalStateException();

        return children;
    }

    public TreeNodeItem createNode(Object value)
    {
        if (value == null)
            throw new IllegalArgumentException("value");

        ObjectNode node = new ObjectNode(value, this.labeler);

        if (node == null)
            throw new IllegalStateException();

        return node;
    }

    public boolean setValue(TreeNodeItem node, Object value)
    {
        if (node == null)
            throw new IllegalArgumentException("node");

        if (value == null)
            throw new IllegalArgumentException("value");

        ((ObjectNode) node).setValue(value);
        // Always reports success once the value is replaced.
        return true;
    }

    public void insertChild(TreeNodeItem owner, int index, TreeNodeItem child)
    {
        if (owner == null)
            throw new IllegalArgumentException("owner");

        if (child == null)
            throw new IllegalArgumentException("child");

        ((ObjectNode) owner).insertChild(index, (ObjectNode) child);
    }

    public void addChild(TreeNodeItem owner, TreeNodeItem child)
    {
        if (owner == null)
            throw new IllegalArgumentException("owner");

        if (child == null)
            throw new IllegalArgumentException("child");

        ((ObjectNode) owner).addChild((ObjectNode) child);
    }

    /**
     * Orders an existing node against a raw value by their labels, not by the values, so distinct
     * values with the same label cannot be told apart here. The casts to Comparable require labels
     * of comparable types.
     */
    public int compare(TreeNodeItem child, Object item)
    {
        if (child == null)
            throw new IllegalArgumentException("child");

        if (item == null)
            throw new IllegalArgumentException("item");

        return Comparisons.compareNullable(
            (Comparable) this.labeler.getLabel(((ObjectNode) child).getValue()),
            (Comparable) this.labeler.getLabel(item));
    }
}

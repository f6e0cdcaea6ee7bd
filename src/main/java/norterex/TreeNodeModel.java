/*
 * Supplies tree children for TreeItemNode items from the layout in one of two shapes chosen at
 * construction. It maps child objects back to items, with the PLACEHOLDER sentinel becoming an
 * item with a null node. In flattened mode, compare orders nodes by their positions in a shared
 * container. expandDefaults and isEmptyGroup shape the unflattened view. Insertions go through
 * TreeItemNode's child methods.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Tree model over a LayoutContainer. When flattened, a group or default location lists its direct
 * content. Otherwise a group lists its children with the default location expanded inline and
 * empty groups dropped.
 */
final class TreeNodeModel implements TreeDataSource {
    /**
     * Identity sentinel: getChildren inserts it, and createNode and setValue turn it into a null
     * node, so it matches only by reference.
     */
    @NotNull public static final Object PLACEHOLDER = new Object();

    private final LayoutContainer rootGroup;
    private final boolean flatten;
    private final boolean showPlaceholder;

    public TreeNodeModel(@NotNull LayoutContainer rootGroup, boolean flatten, boolean showPlaceholder) {
        this.rootGroup = rootGroup;
        this.flatten = flatten;
        this.showPlaceholder = showPlaceholder;
    }

    @NotNull
    public List getChildren(@NotNull TreeNodeItem nodeItem) {

        LayoutNode node = ((TreeItemNode) nodeItem).getNode();
        // Placeholder items have a null node and therefore no children.
        if (node == null) {
            return Collections.emptyList();
        }
        if (flatten) {
            LayoutContainer group = node.getGroup();
            if (group != null) {
                if (showPlaceholder) {
                    // Copied before the placeholder is appended so the group's own list stays
                    // unchanged. Without a placeholder, the group's list is returned as is.
                    List list = new ArrayList(group.getChildNodes());
                    list.add(PLACEHOLDER);
                    return list;
                }
                return group.getChildNodes();
            }
            DefaultLocation defaultLocation = node.getDefaultLocation();
            if (defaultLocation != null) {
                List list = defaultLocation.getEntries();
                // An empty default location gets one placeholder only when showPlaceholder is
                // true.
                if (list.size() <= 0 && showPlaceholder) {
                    list = Collections.singletonList(PLACEHOLDER);
                }
                return list;
            } else {
                return Collections.emptyList();
            }
        } else {
            LayoutContainer group = node.getGroup();
            if (group != null) {
                // Copied because expandDefaults removes and inserts elements in place.
                List<LayoutNode> children = new ArrayList<>(group.getChildNodes());
                expandDefaults(children);
                return children;
            } else {
                return Collections.emptyList();
            }
        }
    }

    @NotNull
    @Override
    public TreeNodeItem createNode(@NotNull Object node) {

        // Only the sentinel object itself maps to a null node; any other value is cast to a layout
        // node.
        if (node == PLACEHOLDER) {
            return new TreeItemNode(null);
        } else {
            return new TreeItemNode((LayoutNode) node);
        }
    }

    @Override
    public boolean setValue(@NotNull TreeNodeItem nodeItem, @NotNull Object value) {
        TreeItemNode treeNode = (TreeItemNode) nodeItem;
        if (value == PLACEHOLDER) {
            treeNode.setNode((LayoutNode) null);
        } else {
            treeNode.setNode((LayoutNode) value);
        }
        // Always reports success.
        return true;
    }

    @Override
    public void insertChild(@NotNull TreeNodeItem parentItem, int index, @NotNull TreeNodeItem nodeItem) {
        ((TreeItemNode) parentItem).insertChild(index, (TreeItemNode) nodeItem);
    }

    @Override
    public void addChild(@NotNull TreeNodeItem parentItem, @NotNull TreeNodeItem nodeItem) {
        ((TreeItemNode) parentItem).addChild((TreeItemNode) nodeItem);
    }

    @Override
    public int compare(@NotNull TreeNodeItem parentItem, @NotNull Object child) {

        // Non-layout children, such as the placeholder, compare as equal.
        if (!(child instanceof LayoutNode)) {
            return 0;
        }
        // Only valid in flattened mode.
        Assert.assertTrue(flatten);
        LayoutNode parent = ((TreeItemNode)parentItem).getNode();
        LayoutContainer parentUpload = rootGroup.findContainer(parent);
        LayoutContainer childUpload = rootGroup.findContainer((LayoutNode)child);
        // Nodes in different containers, or with no container found, compare as equal.
        if (parentUpload != childUpload || parentUpload == null) {
            return 0;
        }

        Assert.assertTrue(parentUpload == childUpload);
        List list;
        // The order comes from the container's entries if it is a default location, otherwise from
        // its child nodes. Example: list [X, P, Y] with parent P and child Y gives compareInts(1,
        // 2), which is negative.
        if (parentUpload.asDefaultLocation() != null) {
            list = parentUpload.asDefaultLocation().getEntries();
        } else {
            list = parentUpload.getChildNodes();
        }
        return Comparisons.compareInts(list.indexOf(parent), list.indexOf(child));
    }

    /**
     * Makes one pass that remembers the single default location and removes groups holding no leaf
     * at any depth. It then replaces the default location's place in the list with its entries.
     * Example: [G1, D, G2] with entries [e1, e2] gives [G1, e1, e2, G2].
     */
    private void expandDefaults(List list) {

        DefaultLocation defaultLocation = null;

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            LayoutNode node = (LayoutNode) iterator.next();
            if (node.getDefaultLocation() != null) {
                // A second default location among the same children fails this assertion.
                Assert.assertTrue(defaultLocation == null, "there must not be 2 default insertion locations");
                defaultLocation = node.getDefaultLocation();
            } else {
                LayoutContainer group = node.getGroup();
                if (group != null && isEmptyGroup(group)) {
                    iterator.remove();
                }
            }
        }

        if (defaultLocation != null) {
            int index = list.indexOf(defaultLocation);
            Assert.assertTrue(index >= 0);
            list.remove(defaultLocation);
            list.addAll(index, defaultLocation.getEntries());
        }
    }

    /**
     * Any child that is not a group or default location makes the container non-empty; a container
     * whose children are all recursively empty containers, or that has no children, is empty.
     * Example: G holding only an empty H is empty.
     */
    private boolean isEmptyGroup(LayoutContainer token) {

        for (LayoutNode node : (List<LayoutNode>) token.getChildNodes()) {
            LayoutContainer container = getContainer(node);
            if (container != null) {
                if (!isEmptyGroup(container)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    private LayoutContainer getContainer(LayoutNode node) {

        // A group is preferred; the default location is used only when the node has no group.
        LayoutContainer interfaceProxy = node.getGroup();
        if (interfaceProxy == null) {
            interfaceProxy = node.getDefaultLocation();
        }
        return interfaceProxy;
    }
}

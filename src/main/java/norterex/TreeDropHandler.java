/*
 * Drag-and-drop callback for a tree of TreeItemNode items over a layout of groups and default
 * locations. canDrop and canDropAt decide whether a dragged path may land. moveNode detaches the
 * node from its current container, inserts it either as the first entry of a target default
 * location or into a group at an index derived from the drop position, then notifies the model.
 * beginDrag and endDrag set the model's dragging flag around the gesture.
 */
package norterex;

import java.util.List;

import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;

class TreeDropHandler implements TreeDropCallback {
    final LayoutEditor model;

    TreeDropHandler(LayoutEditor model) {

        this.model = model;
    }

    @Override
    public boolean canDrop(@NotNull TreePath path) {

        // Placeholder items carry no layout node and cannot be dragged.
        LayoutNode node = ((TreeItemNode) path.getLastPathComponent()).getNode();
        return node != null;
    }

    @Override
    public boolean canDropAt(@NotNull TreePath path, @NotNull TreePath targetPath, int position) {

        LayoutNode node = ((TreeItemNode) path.getLastPathComponent()).getNode();

        TreePath parentPath = path.getParentPath();
        Assert.assertNotNull(parentPath);
        LayoutNode parentNode = ((TreeItemNode) parentPath.getLastPathComponent()).getNode();
        Assert.assertNotNull(parentNode);

        // A placeholder item allows only position -1 and only under a group.
        if (node == null) {
            Assert.assertTrue(position == -1);
            return parentNode.getGroup() != null;
        }

        // Position 0 on a default location accepts only a target whose layout node has an entry.
        if (node.getDefaultLocation() != null && position == 0) {
            return ((TreeItemNode) targetPath.getLastPathComponent()).getNode().getEntry() != null;
        }

        // In every other case, dropping is refused under a default location.
        return parentNode.getDefaultLocation() == null;
    }

    @Override
    public void moveNode(@NotNull TreePath path, @NotNull TreePath targetPath, int position) {

        TreeItemNode sourceItem = (TreeItemNode)path.getLastPathComponent();
        TreeItemNode targetItem = (TreeItemNode)targetPath.getLastPathComponent();

        LayoutContainer upload = model.getRootGroup();
        LayoutNode node = sourceItem.getNode();
        Assert.assertNotNull(node);
        // Detached first, so the index lookups below see the container without the moved node.
        // Example: children [A, B, C] and A dropped after C gives [B, C] and index 2, so the
        // result is [B, C, A].
        insertNode(node, upload);
        LayoutContainer parentUpload;
        LayoutNode targetNode = targetItem.getNode();
        // Position 0 on a default location puts the node's entry, not the node, at the head of
        // that location's entries.
        if (targetNode != null && targetNode.getDefaultLocation() != null && position == 0) {
            // insert at first position of def location
            LayoutEntry descriptor = node.getEntry();
            Assert.assertNotNull(descriptor);
            targetNode.getDefaultLocation().addEntryAt(descriptor, 0);
        } else {
            int index;

            // A negative position inserts before the target, at its current index, or appends to
            // the placeholder's parent group when the target is a placeholder.
            if (position < 0) {
                if (targetNode != null) {
                    parentUpload = upload.findContainer(targetNode).asGroup();
                    index = parentUpload.getChildNodes().indexOf(targetNode);
                } else {
                    // add as last entry
                    parentUpload = ((TreeItemNode) targetItem.getParent()).getNode().getGroup();
                    if (parentUpload == null) {
                        throw new UnexpectedStateException("Parent node expected to be a group.");
                    }
                    index = parentUpload.getChildNodes().size();
                }
            } else if (position > 0) {
                Assert.assertNotNull(targetNode);
                parentUpload = upload.findContainer(targetNode).asGroup();
                index = parentUpload.getChildNodes().indexOf(targetNode) + 1;
            } else {
                // Position 0 on a non-default target appends the node as the target group's last
                // child; a target without a group raises.
                parentUpload = targetNode.getGroup();
                if (parentUpload == null) {
                    throw new UnexpectedStateException("Group expected: " + DebugSupport.describe(targetNode));
                }
                index = parentUpload.getChildNodes().size();
            }
            parentUpload.addChildAt(node, index);
        }
        // Runs after every successful move so the model can react to the new placement.
        model.nodeMoved(node);
    }

    @Override
    public void moveNodes(@NotNull List nodes, @NotNull TreePath targetPath, int position) {

    }


    /**
     * Paired with endDrag; the model's dragging flag is true only between the two calls.
     */
    @Override
    public void beginDrag() {

        model.setDragging(true);
    }

    @Override
    public void endDrag() {

        model.setDragging(false);
    }

    /**
     * Removes the node from its current container: from a default location by its entry, otherwise
     * from its group as a child.
     */
    private void insertNode(LayoutNode node, LayoutContainer upload) {

        LayoutContainer nodeContainer = upload.findContainer(node);
        DefaultLocation defaultLocation = nodeContainer.asDefaultLocation();
        if (defaultLocation != null) {
            LayoutEntry descriptor = node.getEntry();
            Assert.assertNotNull(descriptor);
            defaultLocation.removeEntry(descriptor);
        } else {
            LayoutContainer destination = nodeContainer.asGroup();
            Assert.assertNotNull(destination);
            destination.removeChild(node);
        }
    }
}

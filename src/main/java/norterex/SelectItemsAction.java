/*
 * Selects the nodes in the filter tree that belong to the files in the current revision selection,
 * starting from the panel's selected node. It is enabled only while the file selection is not
 * empty; performWith puts the selected files into a set and passes them to TreeUtils.selectNode,
 * using the shared RepoTreeNodeLister for both listing roles.
 */
package norterex;

import java.util.HashSet;
import org.jetbrains.annotations.NotNull;

public final class SelectItemsAction extends RefreshGuard<RevisionSelection> {
    private final FilterTreePanel panel;

    public SelectItemsAction(@NotNull RevisionSelection selection, @NotNull FilterTreePanel target) {
        super(selection);
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (target == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.panel = target;
            selection.addListener(this);
        }
    }

    protected boolean evaluate(@NotNull RevisionSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Enabled only when files are selected.
            return selection.getFileSelection().isNotEmpty();
        }
    }

    protected void performWith(@NotNull RevisionSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The cast requires the panel's selected object to be a RepoTreeNode.
            RepoTreeNode node = (RepoTreeNode)this.panel.getSelectedObject();
            // Copying into a HashSet merges duplicate entries and gives fast lookups during tree
            // selection.
            HashSet items = new HashSet(selection.getFileSelection().filter(null));
            TreeUtils.selectNode(node, items, this.panel, RepoTreeNodeLister.INSTANCE, RepoTreeNodeLister.INSTANCE, true);
        }
    }
}

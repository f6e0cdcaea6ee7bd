package norterex;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The selection of a dialog's tree, as its actions see it. Actions are refreshed whenever the
 * selection changes.
 */
final class ListTarget implements ActionCondition {
    private final ExtendedTree tree;

    ListTarget(@NotNull ExtendedTree tree) {
        this.tree = tree;
    }

    public boolean isSatisfied() {
        return tree.isEnabled();
    }

    /**
     * The selected node, or null.
     */
    @Nullable
    public Object getCurrentSelection() {
        return tree.getLastSelectedPathComponent();
    }

    public void addListener(@NotNull final ConditionalAction action) {
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                action.refresh();
            }
        });
        action.refresh();
    }
}

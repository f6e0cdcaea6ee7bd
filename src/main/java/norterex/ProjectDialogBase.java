package norterex;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog listing the stored projects the filter accepts. Subclasses give the actions on the
 * selected project and the default button; the dialog's bounds are kept in a frame state.
 */
abstract class ProjectDialogBase extends BaseDialog {
    @NotNull
    protected final ListTarget selection;

    private final ProjectFilter filter;
    private final ParentWindow parentWindow;
    private final ExtendedTreeModel model;
    private final ExtendedTree tree;
    @Nullable
    private FrameState state;

    protected ProjectDialogBase(@NotNull ProjectFilter filter, @NotNull ParentWindow parentWindow) {
        this.filter = filter;
        this.parentWindow = parentWindow;
        model = new ExtendedTreeModel(new TreeNodeItem());
        tree = new ExtendedTree(model);
        tree.installDefaults();
        selection = new ListTarget(tree);
        setTitle("Projects");
    }

    /**
     * The actions of the popup menu on a project.
     */
    protected void addActions(MenuBuilder menu) {
        // The base dialog contributes no actions of its own.
    }

    protected abstract void applyStyle(ExtendedTree tree);

    @NotNull
    protected abstract JButton createDefaultButton(@NotNull ButtonBar buttonBar);

    /**
     * The dialog opens with the bounds stored in state and stores its bounds there when closed.
     */
    protected final void restoreState(@NotNull FrameState state) {
        this.state = state;
    }

    /**
     * Lists the store's projects and shows the dialog.
     */
    public void open(@NotNull PreferencesStore store) {
        TreeNodeItem root = model.getRoot();
        while (root.getChildCount() > 0) {
            ((TreeNodeItem) root.getChildAt(0)).dispose();
        }
        for (Iterator it = store.getProjects().iterator(); it.hasNext(); ) {
            Project project = (Project) it.next();
            if (filter.accept(project)) {
                root.addChild(new TreeItemNode(new ProjectNode(project)));
            }
        }
        model.reload();
        if (tree.getRowCount() > 0) {
            tree.setSelectionRow(0);
        }
        Dialogs.showDialog(this, parentWindow);
    }

    /**
     * Closes the dialog with the given result.
     */
    public void select(int result) {
        close(result);
    }

    @NotNull
    @Override
    protected JComponent buildPanel() {
        applyStyle(tree);
        MenuBuilder menu = new MenuBuilder(false);
        addActions(menu);
        tree.setComponentPopupMenu(menu.getMenu().getPopupMenu());
        JScrollPane scrollPane = new JScrollPane(tree);
        scrollPane.setPreferredSize(new Dimension(300, 400));
        return scrollPane;
    }

    @Override
    protected JButton createButton(@NotNull ButtonBar buttonBar) {
        return createDefaultButton(buttonBar);
    }

    @Override
    protected JComponent getInitialFocus() {
        return tree;
    }

    @Override
    protected void onOpen() {
        super.onOpen();
        Rectangle bounds = state != null ? state.getBounds() : null;
        if (bounds != null && getWindow() != null) {
            getWindow().setBounds(bounds);
        }
    }

    @Override
    protected void onResult(int result) {
        super.onResult(result);
        if (state != null && getWindow() != null) {
            state.setBounds(getWindow().getBounds());
        }
    }

    /**
     * A tree node carrying one project.
     */
    private static final class ProjectNode implements LayoutNode {
        private final Project project;

        ProjectNode(Project project) {
            this.project = project;
        }

        public LayoutContainer getGroup() {
            return null;
        }

        public DefaultLocation getDefaultLocation() {
            return null;
        }

        public LayoutEntry getEntry() {
            return project;
        }

        @Override
        public String toString() {
            return project.getName();
        }
    }
}

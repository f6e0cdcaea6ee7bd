/*
 * Toggles the recursive view flag, writing it both to the view settings and to the tree panel; the
 * AbstractFlagToggle base keeps the selection and refresh in step.
 */
package norterex;

public final class ToggleFirstFlag extends AbstractFlagToggle {

    public ToggleFirstFlag(final RevisionSelection selection, final WorkingTreeModel target) {
        super(selection, target);
        selection.addListener(this);
    }

    @Override
    protected boolean readFlag(final ViewSettings viewSettings) {
        return viewSettings.getViewRecursive();
    }

    @Override
    protected void writeFlag(final ViewSettings viewSettings, final FilterTreePanel tree, final boolean flag) {
        viewSettings.setViewRecursive(flag);
        tree.setRecursive(flag);
    }
}

/*
 * Toggles the unchanged-files flag of the view settings, using the AbstractFlagToggle base to keep
 * the selection and refresh in step.
 */
package norterex;

public final class ToggleThirdFlag extends AbstractFlagToggle {

    public ToggleThirdFlag(final RevisionSelection selection, final WorkingTreeModel target) {
        super(selection, target);
        selection.addListener(this);
    }

    @Override
    protected boolean readFlag(final ViewSettings viewSettings) {
        return viewSettings.getViewUnchangedFiles();
    }

    @Override
    protected void writeFlag(final ViewSettings viewSettings, final FilterTreePanel tree, final boolean flag) {
        // The tree panel is left alone; refresh shows the change through its following
        // target.reselect() call.
        viewSettings.setViewUnchangedFiles(flag);
    }
}

package norterex;

/**
 * Toggles a flag in the projects File Filter.
 */
abstract class AbstractFlagToggle extends RefreshGuard<RevisionSelection> {
    /**
     * Target to refresh when switching settings.
     */
    private final WorkingTreeModel target;

    /**
     * Read value from viewSettings.
     */
    protected abstract boolean readFlag(ViewSettings viewSettings);

    /**
     * Write value into viewSettings and update the tree.
     */
    protected abstract void writeFlag(ViewSettings viewSettings, FilterTreePanel tree, boolean newValue);

    /**
     * Selectable, so each use flips the selection, which refresh then writes into the flag.
     */
    protected AbstractFlagToggle(final RevisionSelection selection, final WorkingTreeModel target) {
        super(selection);
        this.target = target;
        setSelectable(true);
    }

    /**
     * Returns false when no project is current, which evaluate passes on. Otherwise it writes the
     * stored flag through writeFlag and mirrors it into the selected state.
     */
    protected final boolean toggle(final RevisionSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        final Project repository = selection.getCurrentProject();
        if (repository == null) {
            return false;
        }

        final ViewSettings viewSettings = repository.getFileFilter();

        writeFlag(viewSettings, target.getTree(), readFlag(viewSettings));
        setSelected(readFlag(viewSettings));
        return true;
    }

    /**
     * A current project is required here, and assertNotNull enforces it. The selected state becomes
     * the flag, and then the target reselects.
     */
    protected final void refresh(final RevisionSelection selection) {
        if (selection == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        Project repository = Assert.assertNotNull(selection.getCurrentProject());
        writeFlag(repository.getFileFilter(), target.getTree(), isSelected());
        target.reselect();
    }

    @Override
    protected void performWith(final RevisionSelection context) {
        refresh(context);
    }

    @Override
    protected boolean evaluate(final RevisionSelection context) {
        return toggle(context);
    }
}

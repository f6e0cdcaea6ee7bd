package norterex;

/**
 * Action to assign a new tag to a revision.
 */
public final class CreateTagAction extends RepositoryAction {

    private final DateFormatProvider branchModel;
    private final RefBrowserContext tagModel;

    /**
     * Create a new action.
     *
     * @param selectionSource the selection source, must not be <code>null</code>.
     * @param context         the action context, must not be <code>null</code>.
     * @param branchModel     the branch selection model, must not be <code>null</code>.
     * @param tagModel        the tag selection model, must not be <code>null</code>.
     */
    public CreateTagAction(RevisionSelection selectionSource, RepositoryActionContext context,
                           DateFormatProvider branchModel, RefBrowserContext tagModel) {
        if (selectionSource == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (context == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (branchModel == null)
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        if (tagModel == null)
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        super(selectionSource, context);
        this.branchModel = branchModel;
        this.tagModel = tagModel;
        // Registers with the selection so the action is notified when the selected repository
        // changes.
        selectionSource.addListener(this);
    }

    /**
     * Returns whether a repository is selected, so that a tag can be added.
     *
     * @param selectionSource the revision selection object, must not be <code>null</code>.
     * @return <code>true</code> if a repository is selected,
     *         <code>false</code> otherwise.
     */
    protected boolean canAddTag(RevisionSelection selectionSource) {
        if (selectionSource == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        // Enabled whenever a repository is selected, with no further checks.
        return selectionSource.getSingleNode() != null;
    }

    /**
     * Add a new tag to the current HEAD commit of the selected repository.
     *
     * @param selectionSource the revision selection object, must not be <code>null</code>.
     */
    protected void addTag(RevisionSelection selectionSource) {
        if (selectionSource == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        final RepositoryNode repository = selectionSource.getSingleNode();
        // canAddTag guarantees a repository. The assert only runs with assertions enabled.
        assert repository != null;
        // An empty repository ends the action before any dialog is built.
        if (!checkNotEmpty(repository, BranchStrings.getAddTagWord(), context.getParentWindow()))
            return;

        final CommandAcceptor executor = context.getRepository();

        // Built from the repository's working tree and the shared branch model.
        final StatusPair separatorBuilder = new StatusPair(repository.hasChanges(), branchModel);

        final AddTagCommand dialog = new AddTagCommand(
                repository, selectionSource,
                "Add tag to current HEAD commit",
                separatorBuilder, context, executor, null, tagModel);
        // The tag dialog is handed to the command runner to start rather than shown here.
        executor.execute(dialog);
    }

    //////////////////////// @implements RepositoryAction ////////////////////////

    @Override
    protected void performWith(ActionCondition condition) {
        // The condition must be a RevisionSelection, otherwise the cast throws ClassCastException.
        addTag((RevisionSelection) condition);
    }

    @Override
    protected boolean evaluate(ActionCondition condition) {
        return canAddTag((RevisionSelection) condition);
    }

}

/*
 * Enables tagging only while the selection model holds a selected commit detail. When run, it
 * reads that commit's id and the selection's file context, builds an AddTagCommand from them, and
 * passes the command to the repository taken from the action context. The constructor registers
 * the action as a listener on the same selection it checks in evaluate.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class AddTagAction extends ConditionalAction<SelectionModel> {

    private final RepositoryActionContext context;
    private final StatusPair tagFactory;
    private final RefBrowserContext tagOptions;

    public AddTagAction(@NotNull SelectionModel selection, @NotNull RepositoryActionContext context,
            @NotNull StatusPair tagFactory, @NotNull RefBrowserContext tagOptions) {
        super(selection);
        this.context = context;
        this.tagFactory = tagFactory;
        this.tagOptions = tagOptions;
        // The action listens to the selection it was built with, so evaluate is tied to that
        // model's changes.
        selection.addListener(this);
    }

    @Override
    protected boolean evaluate(@NotNull SelectionModel selection) {
        return selection.getSelectedDetail() != null;
    }

    @Override
    protected void performWith(@NotNull SelectionModel selection) {
        // This relies on evaluate having found a detail; a detail that is not a CommitInfo fails
        // the cast with ClassCastException.
        CommitInfo info = (CommitInfo) Assert.check(selection.getSelectedDetail());
        CommitHandle commit = new CommitHandle(info.getCommitId());
        RootedFileLocator file = selection.getContext();
        CommandAcceptor accepter = context.getRepository();
        // The same repository object both executes the command and is passed into it as an
        // argument.
        accepter.execute(new AddTagCommand(file, selection, "Add tag to selected commit",
                tagFactory, context, accepter, commit, tagOptions));
    }
}

/*
 * Entry action for rebasing the single selected repository node. It either starts a
 * RebaseOperation or, for a read-only node, asks how to proceed with the rebase in progress and
 * runs the chosen step. It keeps the chooser context, configuration source and frame settings that
 * RebaseOperation and RebaseApplyResult read through their owner field.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class RebaseRepositoryAction extends RepositoryAction
{
    final ChooserContext repoProvider;
    final RebaseConfigurationSource configProvider;
    final FrameState settings;

    public RebaseRepositoryAction(@NotNull RevisionSelection selection,
                        @NotNull ChooserContext repoProvider,
                        @NotNull RebaseConfigurationSource configProvider,
                        @NotNull FrameState settings,
                        RepositoryActionContext context)
    {
        super(selection, context);
        this.repoProvider = repoProvider;
        this.configProvider = configProvider;
        this.settings = settings;
        // Registers this action on the selection it evaluates.
        selection.addListener(this);
    }

    protected boolean evaluate(@NotNull ActionCondition selection)
    {
        // Only a single selected node qualifies; performWith relies on this and asserts the node
        // is non-null.
        return ((RevisionSelection) selection).getSingleNode() != null;
    }

    protected void performWith(@NotNull ActionCondition condition)
    {
        RevisionSelection selection = (RevisionSelection) condition;
        RepositoryNode node = selection.getSingleNode();
        assert node != null;

        // checkNotEmpty receives the rebase key as title and the parent window, and a false result
        // ends the action.
        if (!checkNotEmpty(node, RebaseInfo.getKey(), context.getParentWindow()))
            return;

        if (node.isReadOnly())
            showRebaseInProgressDialog(selection.getSingleNode());
        else
            startRebase(node);
    }

    private void showRebaseInProgressDialog(RepositoryNode node)
    {
        ParentWindow window = context.getParentWindow();

        // The dialog preselects continue when the node is not expanded and skip when it is.
        RebaseInProgressDialog dialog = new RebaseInProgressDialog(!node.isExpanded());
        if (!Dialogs.showDialog(dialog, window))
            return;

        RebaseStep step = dialog.createStep(node, configProvider.getConfiguration(node));
        CommandAcceptor acceptor = context.getRepository();
        // The step runs through the repository's acceptor, with output lines prefixed by the
        // rebase key.
        acceptor.execute(step, new PrefixLineFilter(RebaseInfo.getKey()));
    }

    private void startRebase(RepositoryNode node)
    {
        CommandAcceptor acceptor = context.getRepository();
        acceptor.execute(new RebaseOperation(this, getContext().getSettings(), node, acceptor));
    }
}

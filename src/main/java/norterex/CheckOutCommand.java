package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Checks out a commit of the single selected working tree: the user picks the commit in the commit
 * chooser, which also asks for the branch options.
 */
public final class CheckOutCommand extends RepositoryAction
{
  private final ChooserContext chooserContext;

  public CheckOutCommand(RevisionSelection selection, ChooserContext chooserContext, FrameState dialogState, RepositoryActionContext context)
  {
    super(selection, context);
    this.chooserContext = chooserContext;
    selection.addListener(this);
  }

  protected boolean evaluate(@NotNull ActionCondition condition)
  {
    return ((RevisionSelection) condition).getSingleNode() != null;
  }

  protected void performWith(@NotNull ActionCondition condition)
  {
    RepositoryNode node = ((RevisionSelection) condition).getSingleNode();
    if (node == null || !checkNotEmpty(node, CheckOutStrings.getName(), context.getParentWindow()))
      return;
    CheckoutCommitDialog dialog = new CheckoutCommitDialog(node.toRef(), chooserContext, (ActionParent) context.getParentWindow());
    if (!Dialogs.showDialog(dialog, context.getParentWindow()))
      return;
    CheckoutRequest request = dialog.getRequest();
    if (request == null)
      return;
    // The dialog's "Throw away local changes" box decides whether the checkout is forced.
    context.getRepository().execute(new CheckoutAction(node, request, dialog.isValid()), new PrefixLineFilter(CheckOutStrings.getName()));
  }
}

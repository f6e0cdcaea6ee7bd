/*
 * Push action for a single selected repository node. It opens a push dialog listing that node's
 * remote locations and runs the confirmed push requests as a background repository task. evaluate
 * and isAvailableFor route the generic action conditions to the typed checks. The constructor
 * registers the action as a listener on the selection.
 */
package norterex;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class PushCommitAction extends RepositoryAction
{
  private final ProjectContext pushContext;
  private final RefBrowserContext refSelector;

  public PushCommitAction(@NotNull RevisionSelection selection, @NotNull ProjectContext pushContext,
                          @NotNull RefBrowserContext refSelector, @NotNull RepositoryActionContext context)
  {
    super(selection, context);
    this.pushContext = pushContext;
    this.refSelector = refSelector;
    selection.addListener(this);
  }

  protected boolean isAvailable(@NotNull RevisionSelection selection)
  {
    return selection.getSingleNode() != null;
  }

  protected void performPush(@NotNull RevisionSelection selection)
  {
    // Relies on isAvailable having required a single node.
    RepositoryNode entry = Assert.check(selection.getSingleNode());

    ParentWindow parent = context.getParentWindow();
    if (!checkNotEmpty(entry, PushStrings.getPushDialogTitle(), parent))
      return;

    // The dialog gets its own mutable copy of the locations found for the node.
    ArrayList list = new ArrayList(LocationFinder.fetchLocations(entry));

    PullExecutor pull = PullExecutorImpl.create(pushContext.getSessionProvider(), refSelector.getExecutor());
    PushPanel dialog = new PushPanel(list, entry, pushContext.openSession(entry), refSelector, pull, context);
    // The dialog opens at the stored bounds and stores them again when it closes.
    dialog.setFrameState(pushContext.getRepository());
    if (!Dialogs.showDialog(dialog, parent))
      return;

    // Only reached when the dialog was confirmed; a cancelled dialog ends the action before any
    // push.
    RefTargetMap requests = dialog.createPushRequests();

    // Uses the same progress filter as the multi-repository push, which picks out the compressing
    // and writing progress lines of the output.
    context.getRepository().execute(new PushAction(requests, pushContext.getCredentials(), parent), PushRefsAction.createProgress("Push"));
  }

  protected boolean isEnabled4(@NotNull RevisionSelection selection)
  {
    return selection.getSingleEntry() != null;
  }

  protected boolean isAvailableFor(ActionCondition target)
  {
    return isEnabled4((RevisionSelection) target);
  }

  protected void performWith(ActionCondition target)
  {
    performPush((RevisionSelection) target);
  }

  protected boolean evaluate(ActionCondition target)
  {
    return isAvailable((RevisionSelection) target);
  }
}

/*
 * Push action for one or more selected repository nodes. After checking the nodes and finding each
 * one's origin, it opens a multi-repository push dialog and runs the confirmed push requests as a
 * background task. A single node gets its own ref, session and force-push checker. With several
 * nodes the dialog works without a repository ref or force checker. createProgress is shared with
 * the single-commit push action.
 */
package norterex;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class PushRefsAction extends RepositoryAction
{
  private final ProjectContext pushContext;
  private final TaskExecutor pushSettings;

  public PushRefsAction(@NotNull RevisionSelection selection, @NotNull ProjectContext pushContext, @NotNull RepositoryActionContext context,
                        @NotNull TaskExecutor pushSettings)
  {
    super(selection, context);
    this.pushContext = pushContext;
    this.pushSettings = pushSettings;
    selection.addListener(this);
  }

  protected boolean isAvailable(@NotNull RevisionSelection selection)
  {
    return selection.getSelectedNodes().size() > 0;
  }

  protected void performPush(@NotNull RevisionSelection selection)
  {
    Set nodes = selection.getSelectedNodes();

    ParentWindow parent = context.getParentWindow();
    String title = PushStrings.getPushDialogTitle();
    if (!checkAllNotEmpty(nodes, title, parent))
      return;
    Map origins = RebaseAction.findOrigins(nodes, parent, title);
    // A null map stops the action without opening the dialog.
    if (origins == null)
      return;

    final RepositoryRef singleRepo;
    final Toggleable session;
    final ForcePushChecker forceChecker;

    if (nodes.size() == 1)
    {
      RepositoryNode rootEntry = (RepositoryNode) nodes.iterator().next();

      singleRepo = rootEntry.toRef();
      session = pushContext.openSession(rootEntry);
      forceChecker = ForcePushChecker.create(rootEntry, pushContext.getSessionProvider(), pushSettings);
    }
    else
    {
      singleRepo = null;
      // With several repositories the session is opened for no particular node.
      session = pushContext.openSession(null);
      forceChecker = null;
    }

    MultiRepositoryPushPanel dialog = new MultiRepositoryPushPanel(origins, singleRepo, session, context, forceChecker);
    if (!Dialogs.showDialog(dialog, parent))
      return;

    RefTargetMap requests = dialog.getPushRequests();

    context.getRepository().execute(new PushAction(requests, pushContext.getCredentials(), parent), createProgress("Push"));
  }

  public static LineFilter createProgress(String message)
  {
    // Matches git push progress output by these two prefixes, under the given message label.
    return new PrefixLineFilter(message, "Compressing objects: ", "Writing objects: ");
  }

  protected boolean isEnabled3(@NotNull RevisionSelection selection)
  {
    // Enabled only when the selection has directories, while isAvailable needs selected nodes.
    return selection.hasDirectories();
  }

  protected boolean isAvailableFor(ActionCondition target)
  {
    return isEnabled3((RevisionSelection) target);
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

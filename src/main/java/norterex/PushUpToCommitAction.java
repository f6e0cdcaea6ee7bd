/*
 * Pushes the selected commit and its ancestors to the remote, leaving later commits local.
 * evaluate enables the action only while the selection carries a pushable commit group.
 * performWith then runs a chain of guards: a non-empty working tree, a checked-out branch, a
 * remote that was found, and the user's confirmation. Any failed guard ends the action, with a
 * dialog or silently. Only after all of them pass does it build one push request and hand it to
 * the repository's executor.
 */
package norterex;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Pushes the current branch of a working tree only up to the selected pushable commit: that commit
 * and its ancestors go to the branch's remote counterpart, later commits stay local.
 */
public final class PushUpToCommitAction extends RepositoryAction
{
  /**
   * Supplies the credentials given to the push; they are read only when the push is started.
   */
  private final ProjectContext pushContext;

  public PushUpToCommitAction(RevisionSelection selection, ProjectContext pushContext, RepositoryActionContext context)
  {
    super(selection, context);
    this.pushContext = pushContext;
    selection.addListener(this);
  }

  protected boolean evaluate(@NotNull ActionCondition condition)
  {
    return ((RevisionSelection) condition).getCommitDetail() != null;
  }

  protected void performWith(@NotNull ActionCondition condition)
  {
    PushableCommitGroup group = ((RevisionSelection) condition).getCommitDetail();
    if (group == null)
      return;
    PushableCommit commit = group.getHead();
    RepositoryNode node = commit.getRepository();
    ParentWindow parent = context.getParentWindow();
    String title = PushStrings.getPushDialogTitle();
    if (!checkNotEmpty(node, title, parent))
      return;
    CommitRef branch = node.getRootPath();
    if (branch == null)
    {
      Dialogs.showMessageDefault(title, "The working tree '" + node.getRoot().getName() + "' is not on a branch.",
        "Only commits of the current branch can be pushed.", parent);
      return;
    }
    Map origins = RebaseAction.findOrigins(Collections.singleton(node), parent, title);
    // findOrigins has already told the user why there is no remote.
    if (origins == null || !origins.containsKey(node))
      return;
    SvnLocationEntry remote = (SvnLocationEntry) origins.get(node);
    GitConfigSnapshot config = node.getDetail();
    BranchConfig branchConfig = config != null ? config.findBranch(branch) : null;
    // The push goes to the branch's configured merge ref when there is one, otherwise to the local
    // branch ref itself; for example, a local feature branch whose merge ref is main pushes to
    // main.
    CommitRef target = branchConfig != null ? branchConfig.getMergeRef() : branch;
    if (!Dialogs.askYesNo(title, "Do you want to push the commits up to '" + commit.getCommitId() + "'?",
      "Commit " + commit.getCommit().getCommitId() + " and its ancestors are pushed to '" + target.getShortName() + "'.",
      PushStrings.getPushActionName(), true, parent))
      return;
    RefTargetMap requests = new RefTargetMap();
    // The source side is the commit id turned into a ref name, so exactly that commit is pushed,
    // not the branch tip.
    BranchRefMapping mapping = new BranchRefMapping(Collections.singletonMap(CommitRef.fromName(commit.getCommit().getCommitId().getName()), target), false, false);
    requests.addTarget(new PushRequest(node, remote, mapping, false));
    context.getRepository().execute(new PushAction(requests, pushContext.getCredentials(), parent), PushRefsAction.createProgress("Push"));
  }
}

/*
 * Menu action that resets to a commit chosen in a dialog. It is enabled only when the revision
 * selection holds a single node. When run, it checks that node and shows ResetDialog; on OK it
 * executes a ResetWorkingTreeCommand for that node with the chosen commit, mode and history.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class ResetCommitAction extends RepositoryAction {

  private final ChooserContext repository;
  private final ResetModelProvider dialogFactory;

  public ResetCommitAction(RevisionSelection context, ChooserContext repository, ResetModelProvider dialogFactory, RepositoryActionContext parent) {
  super(context, parent);
  this.repository = repository;
  this.dialogFactory = dialogFactory;
  context.addListener(this);
}

  protected boolean isApplicableTo(@NotNull RevisionSelection context) {
  if(context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
  return context.getSingleNode() != null;
}

  protected void handleEvent(@NotNull RevisionSelection context) {
  if(context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
  RepositoryNode node = context.getSingleNode();
  assert node != null;
  // this.context is the inherited field; inside this method the parameter named context shadows
  // it.
  ParentWindow pane = this.context.getParentWindow();
  if(!checkNotEmpty(node, ResetTexts.getName(), pane)) {
      return;
    }
  RepositoryRef ref = node.toRef();
  ResetDialog dialog = new ResetDialog(ref, repository, pane, dialogFactory
      .createModel(node));
  dialog.setFrameState(dialogFactory.getView());
  if(!Dialogs.showDialog(dialog, pane)) {
      return;
    }
  CommitId commitId = dialog.getSelectedCommit();
  ResetMode mode = dialog.getSelectedMode();
  ResetWorkingTreeCommand command = new ResetWorkingTreeCommand(
      Collections.singleton(node), commitId, mode, dialogFactory
          .getHistory());
  this.context.getRepository().execute(command, new PrefixLineFilter(ResetTexts.getName()));
}

  @Override
  protected void performWith(ActionCondition target) {
    handleEvent((RevisionSelection)target);
  }

  @Override
  protected boolean evaluate(ActionCondition target) {
    return isApplicableTo((RevisionSelection)target);
  }
}

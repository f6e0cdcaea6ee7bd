package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Saves the local changes of the single selected working tree as a stash. The dialog asks for the
 * message and whether the Index is kept and untracked files are included.
 */
public final class SaveStashAction extends RepositoryAction
{
  private final StashSaveContext stashContext;

  public SaveStashAction(RevisionSelection selection, StashSaveContext stashContext, RepositoryActionContext context)
  {
    super(selection, context);
    this.stashContext = stashContext;
    selection.addListener(this);
  }

  protected boolean evaluate(@NotNull ActionCondition condition)
  {
    return ((RevisionSelection) condition).getSingleNode() != null;
  }

  protected void performWith(@NotNull ActionCondition condition)
  {
    RepositoryNode node = ((RevisionSelection) condition).getSingleNode();
    if (node == null || !checkNotEmpty(node, StashStrings.saveStashTitle(), context.getParentWindow()))
      return;
    StashSavePanel dialog = new StashSavePanel(stashContext);
    if (!Dialogs.showDialog(dialog, context.getParentWindow()))
      return;
    context.getRepository().execute(new StashSaveOperation(Collections.singleton(node), dialog.isKeepIndex(), dialog.isAddUntracked(),
      dialog.getMessage()), new PrefixLineFilter(StashStrings.saveStashTitle()));
  }
}

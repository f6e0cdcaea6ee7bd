package norterex;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Marks the selected conflicting files as resolved by staging their working tree content.
 */
public final class ResolveConflictAction2 extends RepositoryAction
{
  private static final Set conflictStates = StatusType2.setOf(StatusType2.CONFLICTED);

  public ResolveConflictAction2(RevisionSelection selection, RepositoryContext2 context)
  {
    super(selection, context);
    selection.addListener(this);
  }

  protected boolean evaluate(@NotNull Condition3 condition)
  {
    return ((RevisionSelection) condition).getFileSelection().containsAnyStatus(conflictStates);
  }

  protected void performWith(@NotNull Condition3 condition)
  {
    RevisionSelection selection = (RevisionSelection) condition;
    List items = StageChangesAction.collectItems(selection, new PairFilter(conflictStates, null, false));
    if (items.isEmpty())
      return;
    if (!Dialogs.askYesNo(ConflictStrings.localizedResolveLabel(), "Do you want to mark the selected conflicting files as resolved?",
      "Their current working tree content is staged.", ConflictStrings.localizedResolveLabel(), true, context.getParentWindow()))
      return;
    context.getRepository().execute(new StageOperation(items), new PrefixLineFilter(ConflictStrings.localizedResolveLabel()));
  }
}

/*
 * Working-tree operation that passes the change set it is applied to back to the remove action's
 * removeFiles, which opens the remove dialog.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class RemoveFilesOperation extends WorkingTreeOperation
{
  final RemoveFilesAction owner;

  RemoveFilesOperation(RemoveFilesAction owner, PairPredicate filter, KindPredicate kinds, RepoItem item,
                              Batchable selection)
  {
    super(filter, kinds, item, selection);
    this.owner = owner;
  }

  protected void apply(@NotNull ChangeSet changeSet)
  {
    owner.removeFiles(changeSet);
  }
}

/*
 * A repository action that is enabled when exactly two nodes are visible in the file selection;
 * performing it opens a comparison of those two items. An item counts as conflicted when a
 * CONFLICTED entry of the selection resolves to the same file, and its side then shows the HEAD
 * revision. The constructor registers this action as a listener on the selection it is given.
 */
package norterex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class ConflictMergeHandler extends RepositoryAction {
  private final CompareFactory compareFactory;

  public ConflictMergeHandler(RevisionSelection fileSelectionAdapter, CompareFactory compareFactory,
      RepositoryActionContext repositoryContext) {
    super(fileSelectionAdapter, repositoryContext);
    this.compareFactory = compareFactory;
    
    fileSelectionAdapter.addListener(this);
  }

  protected boolean accepts(@NotNull RevisionSelection target) {
    // Exactly two are needed because handleMerge takes the first two nodes from the iterator
    // without checking for more.
    return target.getFileSelection().visibleNodes().size() == 2;
  }

  protected void handleMerge(@NotNull RevisionSelection target) {
    NodeGroup query = target.getFileSelection();
    Iterator<RepoItem> iterator = query.visibleNodes().iterator();
    RepoItem left = iterator.next();
    RepoItem right = iterator.next();
    // With neither side conflicted, the shorter constructor gives the same flags the else branch
    // would pass.
    if (!isConflicted(left, query) && !isConflicted(right, query)) {
      context.getRepository().execute(new CompareWorkingTrees(left, right, compareFactory));
    }
    else {
      boolean leftConflicted = false;
      boolean rightConflicted = false;
      if (isConflicted(left, query)) {
        leftConflicted = true;
      }
      if (isConflicted(right, query)) {
        rightConflicted = true;
      }
      context.getRepository().execute(new CompareWorkingTrees(left, leftConflicted, right, rightConflicted, compareFactory));
    }
  }

  private boolean isConflicted(RepoItem item, NodeGroup query) {
    // Reruns the CONFLICTED query on every call, so one handleMerge can run it up to four times.
    Set<IndexStatus> conflictStates = new HashSet<IndexStatus>(1);
    conflictStates.add(IndexStatus.CONFLICTED);
    List<FileMetadata> filter = query.filter(new PairFilter(conflictStates, null, false));
    for (FileMetadata fileMetadata : filter) {
      RepoItem repo = fileMetadata.resolve(false);
      // Matches by file, not by item identity.
      if (repo.getFile().equals(item.getFile())) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void performWith(ActionCondition target) {
    handleMerge((RevisionSelection)target);
  }

  @Override
  protected boolean evaluate(ActionCondition target) {
    return accepts((RevisionSelection)target);
  }

}

/*
 * Tracks which rows of a commit table can be rebased and turns the user's selection into a rebase
 * command. setHead stores the head commit and mode, updateCandidates collects every row not
 * reachable from that head, and refresh recomputes the start, parent and remaining commits from
 * the current selection before repainting. Listeners set up in the constructor rebuild candidates
 * on table changes and refresh on selection or field changes. Subclasses show errors and commit
 * counts through showMessage, and createOperation asserts that a refresh has set startCommit.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class RebaseSelector {
  @NotNull
  private final AuthTypeField repository;
  @NotNull private final ChooserPresenter repositoryAccess;
  @NotNull private final CommitListPanel commitModel;
  /**
   * Rows whose commit is not reachable from headCommit; filled by updateCandidates and used as the
   * set of rebase candidates.
   */
  @NotNull private final Set/*<RefLabelIcon>*/ owner;
  /**
   * Set by update only when the selection is valid, otherwise null.
   */
  private Titled startCommit;
  private CommitId parentCommit;
  /**
   * Commit offered for tagging in confirmAddTag and passed to the rebase step; null when none
   * qualifies or the user's choice dropped it.
   */
  @Nullable private CommitId remainingCommit;
  @Nullable private CommitId headCommit;
  /**
   * True when HEAD's own commits are moved onto the selected commit; false when a selected range
   * is moved onto HEAD.
   */
  private boolean headMode;
  /**
   * Rows whose commits the current selection would rebase; reset to empty at the start of every
   * update.
   */
  @NotNull private Set/*<RefLabelIcon>*/ selectable;
  /**
   * False after setHead and true after any list selection event; decides whether an empty range
   * shows a text or a null message.
   */
  boolean selectionChanged;

  @SuppressWarnings("UnusedParameters")
  protected abstract void showMessage(boolean error, @Nullable String message);

  public RebaseSelector(@NotNull AuthTypeField repository,
                        @NotNull ChooserPresenter repositoryAccess) {
    owner = new HashSet();
    selectable = Collections.emptySet();
    this.repository = repository;
    this.repositoryAccess = repositoryAccess;
    this.commitModel = repositoryAccess.getTable();
    this.commitModel.setSelectionModel2(new IndexSelectionModel());
    // Table changes only rebuild candidates without refreshing, while selection and repository
    // field changes refresh.
    this.commitModel.addTableModelListener(new RebaseTableListener(this));
    this.commitModel.addListSelectionListener2(new RebaseSelectionListener(this));
    repository.addListener(new RebaseRepositoryListener(this));
  }

  public boolean isCandidate(@NotNull RefLabelIcon ref) {
    return owner.contains(ref);
  }

  public boolean isSelectable(@NotNull RefLabelIcon ref) {
    return selectable.contains(ref);
  }

  public void setHead(@NotNull CommitId head, boolean mode) {
    headCommit = head;
    headMode = mode;
    // Resetting the flag keeps the first refresh from reporting 'Nothing to rebase selected.';
    // candidates are rebuilt before refresh because update reads them.
    selectionChanged = false;
    updateCandidates();
    refresh();
  }

  public boolean confirmAddTag(@Nullable ParentWindow parentWindow) {
    // With no remaining commit there is nothing to ask.
    if (remainingCommit == null) return true;
    int choice = Dialogs.askChoiceWithOption("Rebase",
                                             "Do you want to add a tag to the remaining commit?",
                                             "Otherwise the remaining commit is harder to find again.",
                                             "Add Tag", "Don't Add Tag",
                                             false, false,
                                             parentWindow);
    // Returns false only for choice 1; choice 4 clears remainingCommit so the step receives null,
    // and any other value keeps it and returns true.
    if (choice == 1) return false;
    if (choice == 4) remainingCommit = null;
    return true;
  }

  @NotNull
  public CommandDefinition createOperation(@NotNull RepositoryNode repository,
                                           @NotNull RebaseConfiguration config) {
    // The two branches swap the roles of HEAD and startCommit: HEAD mode passes startCommit first
    // and HEAD third with no base commit, while range mode passes HEAD first with the default-base
    // flag set, then startCommit and parentCommit.
    if (headMode) {
      CommitRef newBase = CommitRef.HEAD;
      CommitId baseCommit = null;
      return new RebaseCommitStep(repository, Assert.notNull(startCommit), false, newBase, baseCommit, config, remainingCommit);
    } else {
      boolean defaultBaseCommit = true;
      return new RebaseCommitStep(repository, CommitRef.HEAD, defaultBaseCommit, Assert.notNull(startCommit), parentCommit, config,
                                  remainingCommit);
    }
  }

  final void refresh() {
    update();
    commitModel.repaintTable();
  }

  private void update() {
    // Clearing all derived state first means every early return leaves createOperation without a
    // start commit and confirmAddTag with nothing to ask.
    startCommit = null;
    parentCommit = null;
    selectable = Collections.emptySet();
    remainingCommit = null;
    List/*<RefLabelIcon>*/ selected = commitModel.getSelectedItems();
    int size = selected.size();
    // Without candidates the selection is irrelevant, so this error comes before any check of the
    // selection.
    if (owner.isEmpty()) {
      showMessage(true, "Nothing to rebase found in this branch, please select a different one.");
      return;
    }
    if (headMode) {
      // HEAD mode needs exactly one selected row; with none selected the message is cleared with
      // null instead of showing an error.
      if (size != 1) {
        showMessage(true, size > 1 ? "Select the commit where you want the HEAD to be rebased to." : null);
        return;
      }
      RefLabelIcon head = (RefLabelIcon)selected.get(0);
      // Holds the commits reachable from HEAD but not from the selected commit; it is empty when
      // the selected commit is HEAD or one of its ancestors, as the message says.
      Set/*<CommitId>*/ reachable = findAncestors(head.getRevision());
      int commitCount = reachable.size();
      if (commitCount == 0) {
        showMessage(true, "Can't rebase HEAD to HEAD or an ancestor commit. Please select a different commit.");
        return;
      }
      showCommitCount(commitCount);
      startCommit = new CommitHandle(head.getRevision());
      selectable = filterCandidates(reachable);
      // In HEAD mode the remaining commit is the head commit itself, and only when no ref other
      // than HEAD sits on it.
      remainingCommit = findUpstream();
    } else {
      // Range mode takes one or two rows; none clears the message, and three or more is an error.
      if (size < 1 || size > 2) {
        showMessage(true, size > 2 ? "Select either one commit (single or range start) or two commits (range start and end)." : null);
        return;
      }
      RefLabelIcon start;
      RefLabelIcon end;
      if (size == 1) {
        start = (RefLabelIcon)selected.get(0);
        // With one row, isFirstSelected decides whether that row is both start and end or the
        // start of an open range with no end.
        end = repository.isFirstSelected() ? start : null;
      } else {
        RefLabelIcon t1 = (RefLabelIcon)selected.get(0);
        RefLabelIcon t2 = (RefLabelIcon)selected.get(1);
        // With two rows, the row on the lower lane is the start and the other the end; on equal
        // lanes t2 becomes the start.
        int l1 = t1.getNode().getLane();
        int l2 = t2.getNode().getLane();
        start = l1 < l2 ? t1 : t2;
        end = l1 < l2 ? t2 : t1;
      }
      CommitId startId = start.getRevision();
      // With no end, every commit reachable from the start but not from HEAD is included; with an
      // end, the end's ancestors are dropped while the end itself stays.
      Set/*<CommitId>*/ reachable = findRange(startId, end != null ? end.getRevision() : null);
      int commitCount = reachable.size();
      if (commitCount == 0) {
        // Before the user has changed the selection, an empty range shows no text.
        showMessage(true, selectionChanged ? "Nothing to rebase selected." : null);
        return;
      }
      showCommitCount(commitCount);
      startCommit = new CommitHandle(startId);
      // parentCommit comes from the end row's first child and is null for an open range;
      // remainingCommit is the candidate row that follows the end.
      parentCommit = findUpstreamHead(end);
      selectable = filterCandidates(reachable);
      remainingCommit = findNextBase(end);
    }
  }

  private void showCommitCount(int count) {
    showMessage(false, count > 1 ? count + " commits selected for rebase." : "One commit selected for rebase.");
  }

  @Nullable
  private CommitId findUpstream() {
    // Asserts the model has a head id; the loop returns null as soon as any ref on the head node
    // is not HEAD, so a head commit with no refs also qualifies.
    CommitId head = Assert.notNull(repositoryAccess.getModel().getHeadId());
    RefGraphNode headNode = repositoryAccess.getModel().findNode(head);
    for (NodeRef entry : headNode.getEntries()) {
      /*
       * Only a commit with nothing but HEAD attached can be the remaining commit.
       */
      if (!entry.isHead()) return null;
    }
    return headNode.getCommit();
  }

  @Nullable
  private CommitId findNextBase(@Nullable RefLabelIcon selected) {
    // Candidates are sorted by row so the one right after the end can be found. Example: rows 3,
    // 5, 8 with the end at row 5 give index 1 and the next row 8; an end at row 8 is last and
    // gives null, as does a null end or one that is not a candidate.
    List candidates = new ArrayList(owner);
    Collections.sort(candidates, new CommitDateComparator(this));
    int selectedPos = candidates.indexOf(selected);
    EdtGuard.check();
    if (selectedPos < 0 || selectedPos >= candidates.size() - 1) return null;
    RefLabelIcon next = ((RefLabelIcon)candidates.get(selectedPos + 1));
    RefGraphNode nextNode = next.getNode();
    // The following row qualifies only when no refs are attached to its node.
    if (nextNode.getEntries().size() > 0) return null;
    return nextNode.getCommit();
  }

  @Nullable
  private CommitId findUpstreamHead(@Nullable RefLabelIcon end) {
    if (end == null) return null;
    List children = end.getChildren();
    /*
     * There is no upstream head if there is no way back.
     */
    if (children.isEmpty()) return null;
    // Only the first child is examined; a child without a ref also gives null.
    CommitInfo ref = ((RefLabelIcon)children.get(0)).getRef();
    if (ref == null) return null;
    return ref.getCommitId();
  }

  final void updateCandidates() {
    // Cleared first, so a null headCommit leaves no candidates and update then reports nothing to
    // rebase.
    owner.clear();
    if (headCommit == null) return;
    CommitReachability reachability = CommitReachability.create(Collections.singleton(headCommit), repositoryAccess.getModel());
    List/*<RefLabelIcon>*/ nodes = commitModel.getItems();
    for (Iterator iter = nodes.iterator(); iter.hasNext(); ) {
      RefLabelIcon tree = (RefLabelIcon)iter.next();
      if (reachability.isReachable(headCommit, tree.getNode().getCommit())) continue;
      owner.add(tree);
    }
  }

  @NotNull
  private Set findRange(CommitId startId, @Nullable CommitId endId) {
    Set/*<CommitId>*/ result = new HashSet();
    // The reachability index is built only for the commits queried below: HEAD, the start and the
    // end, if there is one.
    Set/*<CommitId>*/ involved = new HashSet();
    involved.add(headCommit);
    involved.add(startId);
    if (endId != null) involved.add(endId);
    RepoGraphModel graph = repositoryAccess.getModel();
    CommitReachability reachability = CommitReachability.create(involved, graph);
    for (Iterator iter = graph.getNodes().iterator(); iter.hasNext(); ) {
      RefGraphNode node = (RefGraphNode)iter.next();
      CommitId commit = node.getCommit();
      // Graph nodes without a commit are skipped.
      if (commit == null) continue;
      if (reachability.isReachable(headCommit, commit)) continue;
      if (!reachability.isReachable(startId, commit)) continue;
      // Example: for history A<-B<-C<-D with HEAD at A, start D and end B, the result is D, C and
      // B, while A is dropped as reachable from HEAD.
      if (endId == null || Comparisons.equal(endId, commit) || !reachability.isReachable(endId, commit)) result.add(node.getCommit());
    }

    return result;
  }

  @NotNull
  private Set findAncestors(CommitId commit) {
    Set/*<CommitId>*/ result = new HashSet();
    Set/*<CommitId>*/ involved = new HashSet();
    involved.add(headCommit);
    involved.add(commit);
    RepoGraphModel graph = repositoryAccess.getModel();
    CommitReachability reachability = CommitReachability.create(involved, graph);
    // Returns an empty set at once when the selected commit is reachable from HEAD.
    if (reachability.isReachable(headCommit, commit)) return result;
    for (Iterator iter = graph.getNodes().iterator(); iter.hasNext(); ) {
      RefGraphNode node = (RefGraphNode)iter.next();
      CommitId curr = node.getCommit();
      if (curr == null) continue;
      // Keeps commits reachable from HEAD but not from the selected commit, i.e. the ones a HEAD
      // rebase would move.
      if (reachability.isReachable(commit, curr)) continue;
      if (!reachability.isReachable(headCommit, curr)) continue;
      result.add(node.getCommit());
    }

    return result;
  }

  @NotNull
  private Set/*<RefLabelIcon>*/ filterCandidates(Set/*<CommitId>*/ possibleCommits) {
    Set/*<RefLabelIcon>*/ result = new HashSet();
    List/*<RefLabelIcon>*/ nodes = commitModel.getItems();
    for (Iterator iter = nodes.iterator(); iter.hasNext(); ) {
      RefLabelIcon tree = (RefLabelIcon)iter.next();
      // Maps commit ids back to table rows; rows whose revision is not in the set, and ids without
      // a row, are left out.
      if (!possibleCommits.contains(tree.getRevision())) continue;
      result.add(tree);
    }

    return result;
  }
}

/*
 * Holds which branches the commit log shows and keeps the ref filter store, the selection view and
 * the history cache in step. applySelection and refresh both turn a selection into graph nodes
 * with collectNodes and hand them to the cache, or hand it null when the ref database is not the
 * root. Listeners added with addListener fire after a selection is applied and, through
 * BranchSelectionGraphListener, after each cache change. The store holds the selection state; this
 * class reads and writes it there.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class BranchSelectionModel {

  private final CommitListPanel repository;
  private final RefFilterModel store;
  private final CommitSelectionView options;

  /**
   * Package-visible so BranchSelectionNotifier can fire it.
   */
  final ObjectListenerList listeners;
  private final HistoryController cache;

  public BranchSelectionModel(
      final CommitListPanel repository,
      final HistoryController cache,
      final RefFilterModel store,
      final CommitSelectionView options)
  {
    this.repository = repository;
    this.cache = cache;
    this.store = store;
    this.options = options;

    this.listeners = new ObjectListenerList();

    // Registering here makes every cache change re-fire this model's listeners.
    cache.addListener(new BranchSelectionGraphListener(this));
  }

  public CommitListPanel getRepository() {
    return repository;
  }

  public Set getRefKeys() {
    return store.getVisibleRefs();
  }

  public RefKey getWorkingTreeRef() {
    return store.getWorkingBranch();
  }

  /**
   * Only stores the saved selection; unlike applySelection it does not touch the view, the cache
   * or the listeners.
   */
  public void setSelection(final LogRoots selection) {
    store.setSavedSelection(selection);
  }

  /**
   * Returns the ref of the first key the selection's set iterates to, or null when the set is
   * empty or that first key is not a RefUriKey.
   */
  public CommitRef getFirstRef() {
    final LogRoots selection = store.getSelection();
    final Set check = selection.getBranches();
    final Iterator iterator = check.iterator();
    if (!iterator.hasNext()) {
      return null;
    }
    final RefKey node = (RefKey) iterator.next();
    if (!(node instanceof RefUriKey)) {
      return null;
    }
    return ((RefUriKey) node).getRef();
  }

  public LogRoots getSelection() {
    return store.getSelection();
  }

  public boolean applySelection(final LogRoots selection) {
    // A null selection is refused and reported as false; nothing else changes.
    if (selection == null) {
      return false;
    }

    // Every branch of a specific selection must be among the visible refs.
    Assert.assertTrue(selection == LogRoots.ALL_ROOTS
      || (store.getVisibleRefs().containsAll(selection.getBranches())));

    // Nodes are collected before the store changes, from its current refs map and the cache's
    // graph.
    final List linkedList = collectNodes(
      selection, store.getRefsByKey(), cache.getModel());

    store.setSelection(selection);
    options.setHandler(selection);

    // Only the all-roots selection leaves the view editable.
    options.setEditable(selection == LogRoots.ALL_ROOTS);

    // Passes null for the log of a path below the root.
    cache.applyRefs(cache.getModel().getRefDatabase().isRoot() ? linkedList : null);

    // Listeners fire last, once store, view and cache all hold the new selection.
    listeners.fire(this);

    return true;
  }

  /**
   * Looks among the store's keys for one equal to a RefUriKey of the given ref and applies a
   * selection of only that key; returns false when no key matches.
   */
  public boolean selectRef(final @NotNull CommitRef ref) {
    final RefUriKey value;
    value = new RefUriKey(ref);

    // The scan puts the stored key instance, not the newly built one, into the selection.
    for (final Iterator iterator = store.getRefsByKey().keySet().iterator(); iterator.hasNext();)
    {
      final RefKey refKey = (RefKey) iterator.next();
      if (refKey.equals(value)) {
        final LogRoots selection = LogRoots.ofNode(refKey);
        return applySelection(selection);
      }
    }

    return false;
  }

  /**
   * Returns the commit of the first collected node in lane order, or null when there is no
   * selection or no node.
   */
  public CommitId getFirstCommit() {
    final LogRoots selection = store.getSelection();
    if (selection == null) {
      return null;
    }
    final List linkedList = collectNodes(selection, store.getRefsByKey(), cache.getModel());
    return linkedList.isEmpty() ? null : ((RefGraphNode) linkedList.get(0)).getCommit();
  }

  /**
   * Builds the menu options from the view's selected items. Each item is filtered to visible refs,
   * and null results, the all-roots value and any selection equal to the working-tree branch alone
   * are dropped; duplicates are then removed and the rest sorted by name.
   */
  public List<LogRoots> getSelectableOptions() {
    final RefKey workingTreeRefKey = store.getWorkingBranch();
    final LogRoots workingTreeRefs = workingTreeRefKey != null
      ? LogRoots.ofNode(workingTreeRefKey)
      : null;

    // Shadows the options field; the loop below uses this.options to reach the view.
    final List options = new ArrayList();

    for (final Iterator iterator = this.options.getSelectedItems().iterator(); iterator.hasNext();) {
      final LogRoots o = (LogRoots) iterator.next();
      final LogRoots stored = store.filterVisible(o);

      if ((stored != null) && (stored != LogRoots.ALL_ROOTS)
          && ((workingTreeRefs == null) || !workingTreeRefs.getBranches().equals(stored.getBranches())))
      {
        options.add(stored);
      }
    }

    final List selectables = LogRoots.distinct(options);
    Collections.sort(selectables, new BranchNameComparator(this));
    return selectables;
  }

  /**
   * The store is updated before nodes are collected from it, and a selection must exist then. When
   * the log is for a path below the root, the cache gets null.
   */
  public void refresh() {
    final List list;
    // Only the root log updates the store; for a path below the root the store is left as it is.
    if (cache.getModel().getRefDatabase().isRoot()) {
      store.update(cache.getModel());
      list = collectNodes(
        Assert.assertNotNull(store.getSelection()),
        store.getRefsByKey(),
        cache.getModel());
    } else {
      list = null;
    }

    cache.applyRefs(list);
  }

  public void addListener(final ValueListener listener) {
    listeners.addListener(listener);
  }

  /**
   * Gathers graph nodes for a selection: every added node for ALL_ROOTS, otherwise the node of
   * each commit listed under each selected key. Keys absent from refTree and commits with no node
   * are skipped, the HashSet drops nodes reached twice, and the list comes back sorted by lane.
   */
  private static List collectNodes(
      final LogRoots selection,
      final Map refTree,
      final RepoGraphModel graph)
  {
    final Set nodes = new HashSet();

    if (selection == LogRoots.ALL_ROOTS) {
      nodes.addAll(graph.getAddedNodes());
    } else {
      for (final Iterator iterator = selection.getBranches().iterator(); iterator.hasNext();) {
        final RefKey node = (RefKey) iterator.next();
        final List revisions = (List) refTree.get(node);
        if (revisions == null) {
          continue;
        }
        for (final Iterator iterator1 = revisions.iterator(); iterator1.hasNext();) {
          final CommitId revision = (CommitId) iterator1.next();
          final RefGraphNode node1 = graph.findNode(revision);
          if (node1 != null) {
            nodes.add(node1);
          }
        }
      }
    }

    final List list = new ArrayList(nodes);
    Collections.sort(list, new RefNodeLaneComparator());
    return list;
  }
}

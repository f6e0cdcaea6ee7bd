/*
 * Maps the model's refs and stash entries to commit ids and turns the user's branch choice into
 * graph nodes. update rebuilds refsByKey and visibleRefs, picks a default ref and fallback node
 * from HEAD, and fills in a selection when none is set, trying savedSelection filtered to visible
 * refs first. getLabels calls update, then resolves the selection into nodes, narrowing it to the
 * branches that still resolve and falling back to the default ref or to all refs when nothing
 * does.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tracks which refs the history graph shows and is rebuilt from a RepoGraphModel on every update. All
 * access is synchronized on the model.
 */
public final class RefFilterModel implements LabelProvider {
  /**
   * Consulted through isSelectionValid only while no selection is set.
   */
  private final CommitSelectionView host;
  private final Set<RefKey> visibleRefs = new HashSet<>();
  /**
   * Each key maps to a one-element list: a ref key to its node's commit, a stash key to the stash
   * commit, the default ref to the fallback node's commit.
   */
  private final Map<RefKey, List<CommitId>> refsByKey;
  /**
   * Nodes of the model's ref map from the last update; used as labels when nothing else resolves.
   */
  private final Set<RefGraphNode> allRefs = new HashSet<>();

  /**
   * Null until the first update; ALL_ROOTS is compared by identity throughout this class.
   */
  private LogRoots selection;
  private RefKey defaultRef;
  /**
   * Applied by update while selection is still null, after dropping refs that are no longer
   * visible.
   */
  private LogRoots savedSelection;
  /**
   * Node for a null id or for HEAD from the last update, or null when neither exists.
   */
  private RefGraphNode fallbackNode;

  public RefFilterModel(CommitSelectionView host) {
    this.host = host;
    refsByKey = new HashMap<>();
  }

  /**
   * True when all roots are selected, or when no selection is set yet and either the saved
   * selection is all roots or the host reports a valid selection.
   */
  public synchronized boolean isActive() {
    return selection == LogRoots.ALL_ROOTS
        || selection == null && savedSelection == LogRoots.ALL_ROOTS
        || selection == null && host.isSelectionValid();
  }

  /**
   * Example: with branches a and b selected and only a present in refsByKey, the labels are a's
   * nodes and the selection shrinks to a alone; if neither resolves, the fallback node and default
   * ref are used, otherwise every ref node and ALL_ROOTS.
   */
  public synchronized Set<RefGraphNode> getLabels(RepoGraphModel state) {
    update(state);

    List<RefGraphNode> labels = new ArrayList<>();
    Set<RefKey> selectedRefs;
    if (selection == LogRoots.ALL_ROOTS) {
      labels.addAll(state.getAddedNodes());
    } else {
      selectedRefs = new HashSet<>();
      for (RefKey key : selection.getBranches()) {
        List<RefGraphNode> list = new ArrayList<>();
        List<CommitId> refList = refsByKey.get(key);
        if (refList != null && !refList.isEmpty()) {
          for (CommitId id : refList) {
            RefGraphNode node = state.findNode(id);
            // Every id in refsByKey must have a node in the model, or the assertion fails.
            Assert.notNull(node);
            list.add(node);
          }
          selectedRefs.add(key);
          labels.addAll(list);
        }
      }
      // Replaced even when no key resolves, leaving an empty branch set until the fallback below
      // overrides it.
      selection = LogRoots.ofBranches(selectedRefs);
    }

    if (labels.isEmpty()) {
      if (fallbackNode != null && defaultRef != null) {
        labels.add(fallbackNode);
        selection = LogRoots.ofNode(defaultRef);
      } else {
        labels.addAll(allRefs);
        selection = LogRoots.ALL_ROOTS;
      }
    }

    // Keys that share a commit yield the same node, which appears once in the returned set.
    return new HashSet<>(labels);
  }

  public synchronized Set<RefKey> getVisibleRefs() {
    return Collections.unmodifiableSet(visibleRefs);
  }

  public synchronized RefKey getWorkingBranch() {
    return defaultRef;
  }

  public synchronized void setSavedSelection(LogRoots selection) {
    savedSelection = selection;
  }

  public synchronized LogRoots getSelection() {
    return selection;
  }

  public synchronized void setSelection(LogRoots selection) {
    this.selection = selection;
  }

  public synchronized Map<RefKey, List<CommitId>> getRefsByKey() {
    return Collections.unmodifiableMap(refsByKey);
  }

  /**
   * Clears and rebuilds all derived state on each call; selection is left as it is once set, so
   * only an update that finds it null chooses one.
   */
  public synchronized void update(RepoGraphModel state) {
    allRefs.clear();
    refsByKey.clear();
    visibleRefs.clear();
    allRefs.addAll(state.getRefMap().values());

    RefKey target = null;
    for (RefGraphNode node : allRefs) {
      for (NodeRef entry : node.getEntries()) {
        RefKey key = new RefUriKey(entry.getRef());
        refsByKey.put(key, Collections.singletonList(node.getCommit()));
        visibleRefs.add(key);
        // target becomes the key of the ref equal to state.getRefs(); a stash entry at HEAD found
        // later overrides it.
        if (entry.getRef().equals(state.getRefs())) target = key;
      }
    }

    StashSource index = state.getUpdate();
    CommitId headId = state.getHeadId();
    for (CommitId id : index.getStashCommits()) {
      NamedRef ref = Assert.notNull(index.getStash(id));
      StashRef key = new StashRef(id, ref.getRef().getShortMessage());
      refsByKey.put(key, Collections.singletonList(id));
      visibleRefs.add(key);
      if (id.equals(headId)) target = key;
    }

    // A node found for a null id takes precedence over HEAD's node as the fallback.
    RefGraphNode headNode = state.findNode((CommitId) null);
    if (headNode != null) {
      fallbackNode = headNode;
    } else if (headId != null) {
      fallbackNode = state.findNode(headId);
    } else {
      fallbackNode = null;
    }

    // Without a matching ref, HEAD itself becomes the default ref and is made visible; with no
    // HEAD id there is no default.
    if (target != null) {
      defaultRef = target;
    } else if (headId != null) {
      defaultRef = new RefUriKey(CommitRef.HEAD);
      visibleRefs.add(defaultRef);
    } else {
      defaultRef = null;
    }

    // The default ref's entry points at the fallback commit, replacing any list stored for that
    // key above.
    if (fallbackNode != null) {
      refsByKey.put(defaultRef, Collections.singletonList(fallbackNode.getCommit()));
    }

    // If none of the saved refs is visible, filterVisible returns null and the default rules below
    // choose instead.
    if (selection == null && savedSelection != null) {
      selection = filterVisible(savedSelection);
    }

    if (selection == null) {
      // Without a valid host selection the view starts on the default ref alone; otherwise, or
      // with no default ref, all roots are shown.
      if (!host.isSelectionValid() && defaultRef != null) {
        selection = LogRoots.ofNode(defaultRef);
      } else {
        selection = LogRoots.ALL_ROOTS;
      }
    }
  }

  /**
   * ALL_ROOTS and null pass through unchanged; otherwise only visible branches are kept, and null
   * is returned instead of an empty selection.
   */
  public synchronized LogRoots filterVisible(LogRoots candidate) {
    if (candidate == LogRoots.ALL_ROOTS) {
      return LogRoots.ALL_ROOTS;
    } else if (candidate == null) {
      return null;
    }

    Set<RefKey> selected = new HashSet<>();
    for (RefKey branch : candidate.getBranches()) {
      if (visibleRefs.contains(branch)) {
        selected.add(branch);
      }
    }
    if (selected.isEmpty()) {
      return null;
    }
    return LogRoots.ofBranches(selected);
  }
}

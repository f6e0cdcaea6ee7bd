package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tracks which refs the history graph shows and is rebuilt from a RepoState on every update. All
 * access is synchronized on the model.
 */
public final class RefFilterModel implements RefModel {
  private final Repository2 host;
  private final Set<RefName> visibleRefs = new HashSet<>();
  private final Map<RefName, List<FileContent>> refsByKey;
  private final Set<RefNode> allRefs = new HashSet<>();

  private RefSelection selection;
  private RefName defaultRef;
  private RefSelection savedSelection;
  private RefNode fallbackNode;

  public RefFilterModel(Repository2 host) {
    this.host = host;
    refsByKey = new HashMap<>();
  }

  /**
   * True when every root is shown. Also true when no selection is set yet and either the saved
   * selection covers all roots or the host reports a valid selection.
   */
  public synchronized boolean isActive() {
    return selection == RefSelection.ALL_ROOTS
        || selection == null && savedSelection == RefSelection.ALL_ROOTS
        || selection == null && host.isSelectionValid();
  }

  /**
   * Refreshes from the state first, then maps the selection to nodes. Branches without known
   * commits are dropped from the selection. If nothing remains, it falls back to the head node
   * under defaultRef, else to all refs.
   */
  public synchronized Set<RefNode> getLabels(RepoState state) {
    update(state);

    List<RefNode> labels = new ArrayList<>();
    Set<RefName> selectedRefs;
    if (selection == RefSelection.ALL_ROOTS) {
      labels.addAll(state.getAddedNodes());
    } else {
      selectedRefs = new HashSet<>();
      for (RefName key : selection.getBranches()) {
        List<RefNode> list = new ArrayList<>();
        List<FileContent> refList = refsByKey.get(key);
        if (refList != null && !refList.isEmpty()) {
          for (FileContent id : refList) {
            RefNode node = state.findNode(id);
            // Each commit listed in refsByKey came from this same state during update, so a
            // missing node breaks that link.
            Assert.notNull(node);
            list.add(node);
          }
          selectedRefs.add(key);
          labels.addAll(list);
        }
      }
      selection = RefSelection.ofBranches(selectedRefs);
    }

    if (labels.isEmpty()) {
      if (fallbackNode != null && defaultRef != null) {
        labels.add(fallbackNode);
        selection = RefSelection.ofNode(defaultRef);
      } else {
        labels.addAll(allRefs);
        selection = RefSelection.ALL_ROOTS;
      }
    }

    return new HashSet<>(labels);
  }

  public synchronized Set<RefName> getVisibleRefs() {
    return Collections.unmodifiableSet(visibleRefs);
  }

  public synchronized RefName getWorkingBranch() {
    return defaultRef;
  }

  public synchronized void setSavedSelection(RefSelection selection) {
    savedSelection = selection;
  }

  public synchronized RefSelection getSelection() {
    return selection;
  }

  public synchronized void setSelection(RefSelection selection) {
    this.selection = selection;
  }

  public synchronized Map<RefName, List<FileContent>> getRefsByKey() {
    return Collections.unmodifiableMap(refsByKey);
  }

  /**
   * Rebuilds all collections from scratch, so refs gone from the state disappear. Stash keys are
   * handled after ref keys, so a stash at HEAD replaces a matching ref as target.
   */
  public synchronized void update(RepoState state) {
    allRefs.clear();
    refsByKey.clear();
    visibleRefs.clear();
    allRefs.addAll(state.getRefMap().values());

    RefName target = null;
    for (RefNode node : allRefs) {
      for (RefEntry entry : node.getEntries()) {
        RefKey key = new RefKey(entry.getRef());
        refsByKey.put(key, Collections.singletonList(node.getCommit()));
        visibleRefs.add(key);
        if (entry.getRef().equals(state.getRefs())) target = key;
      }
    }

    RefIndex index = state.getUpdate();
    FileContent headId = state.getHeadId();
    for (FileContent id : index.getStashCommits()) {
      ObjectRef ref = Assert.notNull(index.getStash(id));
      RefLabelKey key = new RefLabelKey(id, ref.getRef().getShortName());
      refsByKey.put(key, Collections.singletonList(id));
      visibleRefs.add(key);
      if (id.equals(headId)) target = key;
    }

    // A node found for a null id takes precedence over the node of the head id.
    RefNode headNode = state.findNode((FileContent) null);
    if (headNode != null) {
      fallbackNode = headNode;
    } else if (headId != null) {
      fallbackNode = state.findNode(headId);
    } else {
      fallbackNode = null;
    }

    // Without a matching key but with a head id, a HEAD key is created and made visible so it can
    // be selected.
    if (target != null) {
      defaultRef = target;
    } else if (headId != null) {
      defaultRef = new RefKey(HeadName.HEAD);
      visibleRefs.add(defaultRef);
    } else {
      defaultRef = null;
    }

    if (fallbackNode != null) {
      refsByKey.put(defaultRef, Collections.singletonList(fallbackNode.getCommit()));
    }

    // The saved selection applies only while no selection is set, and only its still-visible
    // branches survive.
    if (selection == null && savedSelection != null) {
      selection = filterVisible(savedSelection);
    }

    if (selection == null) {
      if (!host.isSelectionValid() && defaultRef != null) {
        selection = RefSelection.ofNode(defaultRef);
      } else {
        selection = RefSelection.ALL_ROOTS;
      }
    }
  }

  /**
   * ALL_ROOTS passes through unchanged. Null input, or a selection with no visible branch left,
   * gives null, so callers use their defaults.
   */
  public synchronized RefSelection filterVisible(RefSelection candidate) {
    if (candidate == RefSelection.ALL_ROOTS) {
      return RefSelection.ALL_ROOTS;
    } else if (candidate == null) {
      return null;
    }

    Set<RefName> selected = new HashSet<>();
    for (RefName branch : candidate.getBranches()) {
      if (visibleRefs.contains(branch)) {
        selected.add(branch);
      }
    }
    if (selected.isEmpty()) {
      return null;
    }
    return RefSelection.ofBranches(selected);
  }
}

package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tracks which refs belong to which commits and graph nodes.
 */
final class RefStateTracker extends RefNodeUpdater {
  private final RepoPath config;
  private final MultiMap parentMap;
  private final MultiMap childMap;
  private final BiMap entries;
  private final Map<CommitRef, RefGraphNode> groups;
  private CommitRef currentRef;

  /**
   * Returns the given refs without remote HEAD refs, e.g. "origin/HEAD".
   *
   * @param  refs Refs.
   * @return Refs without HEADs.
   */
  static Set excludeHeadRefs(Collection refs) {
    Set result = new HashSet();

    for (Iterator iterator = refs.iterator(); iterator.hasNext();) {
      RepoRefs s = (RepoRefs) iterator.next();
      if (!isHeadRef(s)) {
        result.add(s);
      }
    }

    return result;
  }

  private static boolean isHeadRef(RepoRefs s) {
    if (s instanceof RemoteBranch) {
      // Only remote branches whose short name ends in "/HEAD", such as "origin/HEAD", are dropped.
      // Local refs are always kept.
      if (((RemoteBranch) s).getIndex().getShortName().endsWith("/HEAD")) {
        return true;
      }
    }

    return false;
  }

  /** Creates a new instance of RefStateTracker */
  public RefStateTracker(RepoPath config) {
    this.parentMap = new MultiMap();
    this.childMap = new MultiMap();
    this.entries = new BiMap();
    this.groups = new HashMap();
    this.config = config;
  }

  /**
   * Returns the current ref, (e.g. "master".)
   *
   * @return The current ref, e.g. "master".
   */
  public CommitRef getCurrentRef() {
    return currentRef;
  }

  public Set getRefs() {
    return Collections.unmodifiableSet(entries.keySet());
  }

  public Map getRefGroups() {
    return Collections.unmodifiableMap(groups);
  }

  public void refresh(GitRepository gitRepository, RepositoryApi repositoryApi) throws CommandException {
    // All four maps are cleared, so a refresh rebuilds everything and keeps nothing from the
    // previous one.
    entries.clear();
    parentMap.clear();
    childMap.clear();
    groups.clear();

    List refs = repositoryApi.getRemotes();
    Set names = new HashSet();
    for (Iterator iterator = excludeHeadRefs(refs).iterator(); iterator.hasNext();) {
      RepoRefs s = (RepoRefs) iterator.next();
      names.add(s.getIndex());
      entries.put(s, s.getIndex());
    }
    RepoRefs repoRefs = gitRepository.resolveBranch(CommitRef.HEAD);
    if (repoRefs != null) {
      // HEAD is added only when its work-tree name is not already one of the remote ref names.
      // This keeps the same name from being entered twice.
      if (!names.contains(repoRefs.getWorkTree())) {
        entries.put(repoRefs, repoRefs.getIndex());
      }
    }

    for (Iterator iterator = entries.keySet().iterator(); iterator.hasNext();) {
      final RepoRefs s = (RepoRefs) iterator.next();
      final MultiMap map;
      // For the root, refs go straight to childMap, where removeGroup finds them. Otherwise
      // they start in parentMap and addCommit moves them.
      if (config.isRoot()) {
        map = childMap;
      } else {
        map = parentMap;
      }
      map.put(s.getHead(), s.getIndex());
    }

    if (repoRefs != null) {
      // The work-tree name is used only when HEAD resolves to the HEAD name itself and that name
      // is a known ref. Otherwise the resolved name is used.
      if (CommitRef.HEAD.equals(repoRefs.getIndex()) && names.contains(repoRefs.getWorkTree())) {
        currentRef = repoRefs.getWorkTree();
      } else {
        currentRef = repoRefs.getIndex();
      }
    }
    else {
      currentRef = null;
    }
  }

  /**
   * Adds the commit to this ref group tracker, based on the created relations.
   *
   * @param commit  Commit to add.
   * @param deleted Whether the commit is being deleted.
   */
  public void addCommit(CommitInfo commit, boolean deleted) {
    if (config.isRoot()) {
      // For the root only deletions come here, because its refs already sit in childMap.
      Assert.isTrue(deleted);
      return;
    }

    CommitId id = commit.getCommitId();
    // The refs are read before removeAll. In the non-deleted case they move on to every parent,
    // and a commit with no parents drops them.
    Set refs = parentMap.get(id);
    parentMap.removeAll(id);
    if (!deleted) {
      for (Iterator iterator = commit.getParents().iterator(); iterator.hasNext();) {
        CommitId parent = (CommitId) iterator.next();
        parentMap.putAll(parent, refs);
      }
    } else {
      // When a commit is deleted, its refs are parked for removeGroup and then taken out from
      // under every other commit key.
      childMap.putAll(id, refs);
      // Iterates over a copy of the keys because parentMap.remove changes the map during the loop.
      for (Iterator iterator = new HashSet(parentMap.keys()).iterator(); iterator.hasNext();) {
        CommitId key = (CommitId) iterator.next();
        for (Iterator iterator1 = refs.iterator(); iterator1.hasNext();) {
          CommitRef ref = (CommitRef) iterator1.next();
          parentMap.remove(key, ref);
        }
      }
    }
  }

  public void removeGroup(RefGraphNode g) {
    CommitId id = g.getCommit();
    if (!childMap.hasKey(id)) {
      return;
    }
    addGroupEntries(g, childMap.get(id));
    childMap.removeAll(id);
  }

  private void addGroupEntries(RefGraphNode g, Set refs) {
    List refList = new ArrayList(refs);
    // Entries are sorted so that their order does not depend on HashSet iteration.
    Collections.sort(refList, SortKeyComparator.INSTANCE);
    List refEntries = new ArrayList();

    for (Iterator iterator = refList.iterator(); iterator.hasNext();) {
      CommitRef ref = (CommitRef) iterator.next();
      CommitId id = g.getCommit();
      // Every ref must have an entry, or this line throws. The flag is true when the ref's head is
      // the group's commit.
      boolean wt = ((RepoRefs) entries.getByValue(ref)).getHead().equals(id);
      refEntries.add(new NodeRef(ref, Comparisons.equal(currentRef, ref), wt));
      groups.put(ref, g);
    }
    setEntries(g, refEntries);
  }
}

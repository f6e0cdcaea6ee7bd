/*
 * Stores one Depth per RepoPath and hands entries back as PathState lists sorted by path. Adding a
 * path already present keeps Depth.max of the old and new depth. collapseRenames builds a shorter
 * list in which an entry covered by a stored ancestor is dropped or folded into that ancestor. It
 * leaves the stored map unchanged.
 */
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

public class StateMap {
  private Map states = new HashMap();

  public List getEntries() {
    return toEntries(this.states);
  }

  /**
   * Works on a copy. Paths run in reverse sortPaths order, and for each path its other ancestors
   * run in reversed getAncestors order. The first ancestor present in the copy for which combine
   * succeeds absorbs the path's entry.
   */
  public List collapseRenames() {
    Map map = new HashMap(this.states);
    List list = RepoPathUtils.sortPaths(map.keySet());
    Collections.reverse(list);
    Iterator changes = list.iterator();

    while (changes.hasNext()) {
      RepoPath path = (RepoPath) changes.next();
      PathState entry = new PathState(path, (Depth) map.get(path));
      List ancestors = RepoPathUtils.getAncestors(path);
      Collections.reverse(ancestors);
      ancestors.remove(path);
      Iterator parents = ancestors.iterator();

      while (parents.hasNext()) {
        RepoPath ancestor = (RepoPath) parents.next();
        Depth depth = (Depth) map.get(ancestor);
        if (depth != null) {
          PathState combined = combine(new PathState(ancestor, depth), entry);
          if (combined != null) {
            // combine only ever returns outer or a new entry at outer's path, so the result's path
            // is always the ancestor.
            Assert.isTrue(combined.getPath().equals(path) || combined.getPath().equals(ancestor));
            // For example, a at FILES with a/b at EMPTY leaves only a, now at IMMEDIATES; a later
            // child of a then meets the widened depth.
            map.remove(path);
            map.put(combined.getPath(), combined.getState());
            break;
          }
        }
      }
    }

    return toEntries(map);
  }

  /**
   * Copy of the key set; changing it does not touch the map.
   */
  public Set<RepoPath> getPaths() {
    return new HashSet(this.states.keySet());
  }

  public boolean hasNoEntries() {
    return this.states.isEmpty();
  }

  public void mergeEntry(PathState entry) {
    Depth current = (Depth) this.states.get(entry.getPath());
    this.states.put(entry.getPath(), Depth.max(current, entry.getState()));
  }

  public void mergeEntries(Collection collection) {
    Iterator iter = collection.iterator();

    while (iter.hasNext()) {
      PathState entry = (PathState) iter.next();
      this.mergeEntry(entry);
    }
  }

  private static List toEntries(Map map) {
    List list = new ArrayList();
    Iterator paths = map.keySet().iterator();

    while (paths.hasNext()) {
      RepoPath path = (RepoPath) paths.next();
      Depth depth = (Depth) map.get(path);
      list.add(new PathState(path, depth));
    }

    // Keys are unique here, so PathComparator's path-only ordering never meets a tie.
    Collections.sort(list, new PathComparator());
    return list;
  }

  /**
   * Returns the entry that covers both, or null. Equal entries give outer, and a FILES parent with
   * an EMPTY direct child widens to IMMEDIATES. An IMMEDIATES parent already covers an EMPTY
   * direct child, and INFINITY covers any path it contains.
   */
  private static PathState combine(PathState outer, PathState inner) {
    if (outer.equals(inner)) {
      return outer;
    } else {
      Depth outerDepth = outer.getState();
      Depth innerDepth = inner.getState();
      if (outerDepth == Depth.FILES && innerDepth == Depth.EMPTY && inner.getPath().getParent().equals(outer.getPath())) {
        return new PathState(outer.getPath(), Depth.IMMEDIATES);
      } else if (outerDepth == Depth.IMMEDIATES && innerDepth == Depth.EMPTY && outer.getPath().equals(inner.getPath().getParent())) {
        return outer;
      } else {
        return outerDepth == Depth.INFINITY && outer.getPath().contains(inner.getPath()) ? outer : null;
      }
    }
  }
}

/*
 * Value pairing a RepoPath with a Depth. equals and hashCode use both, so one path at two depths
 * makes two distinct keys.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class PathState {
  private final RepoPath path;
  private final Depth state;

  /**
   * Keeps input order and duplicates; every element must be a PathState.
   */
  public static List pathsOf(Collection collection) {
    List list = new ArrayList();
    Iterator iterator = collection.iterator();

    while (iterator.hasNext()) {
      PathState entry = (PathState) iterator.next();
      list.add(entry.getPath());
    }

    return list;
  }

  /**
   * True when candidate equals path or lies in the area the depth covers. EMPTY covers only path,
   * and FILES covers direct children only when flag is set. INFINITY covers any descendant. For
   * example, path a with IMMEDIATES gives true for a/b and false for a/b/c; a candidate with no
   * parent gives false.
   */
  public static boolean matchesState(RepoPath path, Depth depth, RepoPath candidate, boolean flag) {
    if (Comparisons.equal(path, candidate)) {
      return true;
    } else if (depth == Depth.EMPTY) {
      return false;
    } else {
      candidate = candidate.getParent();
      if (candidate == null) {
        return false;
      } else if (Comparisons.equal(path, candidate)) {
        return depth != Depth.FILES || flag;
      } else if (depth != Depth.INFINITY) {
        return false;
      } else {
        return path.contains(candidate);
      }
    }
  }

  public PathState(RepoPath path, Depth state) {
    this.path = path;
    this.state = state;
  }

  @Override
  public int hashCode() {
    return this.path.hashCode() ^ this.state.hashCode();
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof PathState)) {
      return false;
    } else {
      PathState other = (PathState) object;
      return this.path.equals(other.path) && this.state.equals(other.state);
    }
  }

  @Override
  public String toString() {
    return this.path + "<" + this.state + ">";
  }

  public RepoPath getPath() {
    return this.path;
  }

  public Depth getState() {
    return this.state;
  }
}

package norterex;

import java.util.Comparator;

/**
 * Orders by path alone using RepoPathUtils.PATH_ORDER. Two entries with the same path and different depths
 * compare as equal.
 */
public class PathComparator implements Comparator {
  public int comparePaths(PathState first, PathState second) {
    return RepoPathUtils.PATH_ORDER.compare(first.getPath(), second.getPath());
  }

  public int compare(Object o, Object o1) {
    return this.comparePaths((PathState) o, (PathState) o1);
  }
}

/*
 * Wraps a list of SubmoduleInfo entries and finds one by path with a linear scan.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubmoduleSet {
  private final List entries;

  public static SubmoduleSet empty() {
    return new SubmoduleSet(new ArrayList());
  }

  public SubmoduleSet(List entries) {
    this.entries = entries;
  }

  /**
   * Returns the first entry whose path equals the argument, or null if none does.
   */
  public SubmoduleInfo findByPath(RepoPath path) {
    for (Iterator it = this.entries.iterator(); it.hasNext();) {
      SubmoduleInfo info = (SubmoduleInfo)it.next();
      if (info.getPath().equals(path))
        return info;
    }
    return null;
  }
}

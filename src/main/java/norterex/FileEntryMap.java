/*
 * Keeps RepoItem entries keyed by the absolute path of their file, so an item added with the same
 * path replaces the earlier one. Equality and hash code look only at the set of paths, not at the
 * items stored under them. Iteration and getEntries hand out read-only views of the current
 * values.
 */
package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class FileEntryMap implements Iterable {

  private final Map entries;

  public FileEntryMap() {
    entries = new HashMap();
  }

  public Iterator iterator() {
    return Collections.unmodifiableCollection(entries.values()).iterator();
  }

  public int hashCode() {
    return entries.keySet().hashCode();
  }

  public boolean equals(@Nullable Object obj) {
    if ((obj == null) || (obj.getClass() != getClass())) {
      return false;
    }
    return entries.keySet().equals(((FileEntryMap) obj).entries.keySet());
  }

  public void add(RepoItem entry) {
    // A later item for the same absolute path overwrites the earlier one, so size counts distinct
    // paths.
    entries.put(entry.getFile().getAbsolutePath(), entry);
  }

  public Collection getEntries() {
    return Collections.unmodifiableCollection(entries.values());
  }

  public void addAll(FileEntryMap entries) {
    // The parameter shadows the field, so this iterates the argument's items, not this map's.
    Iterator i = entries.iterator();
    while (i.hasNext()) {
      add((RepoItem) i.next());
    }
  }

  public boolean contains(RepoItem entry) {
    return entries.containsKey(entry.getFile().getAbsolutePath());
  }

  public int size() {
    return entries.size();
  }

  /**
   * An empty argument gives true; the loop stops at the first item whose path is absent here.
   */
  public boolean containsAll(FileEntryMap entries) {
    Iterator i = entries.iterator();
    while (i.hasNext()) {
      if (!contains((RepoItem) i.next())) {
        return false;
      }
    }
    return true;
  }
}

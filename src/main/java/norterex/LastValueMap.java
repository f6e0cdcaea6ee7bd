package norterex;

import java.util.SortedMap;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

/**
 * gets the last value of an ordered series.
 */
public final class LastValueMap
{
  /**
   * Sorted by key, so the last value is the one under the greatest key.
   */
  private final SortedMap values;

  /**
   * creates an initially empty map
   */
  public LastValueMap()
  {
    values = new TreeMap();
  }

  /**
   * associates the given key with the given value, if it is not <code>null</code>
   *
   * @param key   key
   * @param value value to be set or <code>null</code> to remove the given key
   */
  public void put(@NotNull Comparable key, Object value)
  {
    if(value != null)
    {
      values.put(key, value);
    }
    else
    {
      // A null value deletes the key. The map therefore holds no null values, and last() returns
      // null only when empty.
      values.remove(key);
    }
  }

  /**
   * @return last value in the order or <code>null</code> for an empty map
   */
  public Object last()
  {
    if(values.isEmpty())
    {
      return null;
    }
    else
    {
      // Keys are ordered naturally, so all keys must be mutually comparable.
      return values.get(values.lastKey());
    }
  }
}

/*
 * Adapts Comparisons.compareStrings to the raw Comparator interface by casting both arguments to
 * String, so non-String arguments throw ClassCastException.
 */
package norterex;

import java.util.Comparator;

/**
 * compares strings using {@link Comparisons#compareStrings(String, String)}
 */
final class StringOrderComparator implements Comparator
{
  public int compareStrings(String name0, String name1)
  {
    return Comparisons.compareStrings(name0, name1);
  }

  public int compare(Object argument0, Object argument1)
  {
    return compareStrings((String)argument0, (String)argument1);
  }
}

package norterex;

import java.util.Comparator;

/**
 * sorts a collection so objects having a true key() are ordered first
 */
public abstract class ExtractingComparator implements Comparator
{
  /**
   * key to be analyzed, typically an object is extracted from the argument for which this comparator is used
   *
   * @param object object argument
   * @return fixed key to be sorted
   */
  protected abstract boolean key(Object object);

  /**
   * compares the given arguments by key
   *
   * @param object1 first object to compare
   * @param object2 second object to compare
   * @return nonzero result if the keys differ as {@link norterex.Comparisons#compareBooleans(boolean, boolean)}
   */
  public final int compare(Object object1, Object object2)
  {
    // The keys are passed swapped, because compareBooleans sorts false before true; so objects
    // with a true key sort first. Equal keys tie at 0.
    return Comparisons.compareBooleans(key(object2), key(object1));
  }
}

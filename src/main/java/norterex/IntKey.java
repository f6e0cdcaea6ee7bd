package norterex;

/**
 * key for maps onto integer objects
 *
 */
public class IntKey implements Comparable
{
  private final int value;

  /**
   * creates a new instance for the given value
   *
   * @param value integer to be mapped to
   */
  public IntKey(int value)
  {
    this.value = value;
  }

  /**
   * compares this instance with the other
   *
   * @param intKey other integer key to compare
   * @return  0, negative or positive as if <code>this.value</code> is equal to, less than, or
   *         greater than <code>other.value</code>.
   */
  public int compareValue(IntKey intKey)
  {
    // Returns -1, 0 or 1 without subtracting, so extremes such as Integer.MIN_VALUE and 1 order
    // correctly.
    return Comparisons.compareInts(value, intKey.value);
  }

  /**
   * @return value of this integer key
   */
  public int hashCode()
  {
    // The int itself is the hash, consistent with equals(), which compares only the value.
    return value;
  }

  /**
   * compares the value with the other value or <code>null</code>
   *
   * @param object other key to compare-to
   * @return <code>true</code> if and only if the <code>other</code> object is an
   *         <code>IntKey</code> with the same value
   */
  public boolean equals(Object object)
  {
    return object != null && object instanceof IntKey && value == ((IntKey)object).value;
  }

  /**
   * @see #compareValue(IntKey)
   */
  public int compareTo(Object other)
  {
    // Unchecked cast: a non-IntKey argument throws ClassCastException, and null throws
    // NullPointerException.
    return compareValue((IntKey)other);
  }
}

package norterex;

/**
 * helper functions for numeric ranges
 */
public final class Ranges
{
  /**
   * checks if the given value is between the two extremes
   *
   * @param min   first extreme value (minimum)
   * @param value value to check
   * @param max   second extreme value (maximum)
   * @return <code>true</code> if value is between
   */
  public static boolean inRange(long min, long value, long max)
  {
    // Both bounds are inclusive; with min greater than max, nothing is in range.
    return min <= value && value <= max;
  }

  /**
   * checks if the given value is between the two extremes
   *
   * @param min   first extreme value (minimum)
   * @param value value to check
   * @param max   second extreme value (maximum)
   * @return <code>true</code> if value is between
   */
  public static boolean inRange(double min, double value, double max)
  {
    // A NaN in any argument gives false.
    return min <= value && value <= max;
  }

  /**
   * clamps the value into the given range
   *
   * @param min   first extreme value (minimum)
   * @param value value to check
   * @param max   second extreme value (maximum)
   * @return <code>min</code>, <code>max</code> or <code>value</code> if it is between min and max
   */
  public static int clamp(int min, int value, int max)
  {
    // With min greater than max, values below min return min and all others return max. For
    // example, (10, 7, 5) gives 10 and (10, 12, 5) gives 5.
    if(value < min)
    {
      return min;
    }
    else if(value > max)
    {
      return max;
    }
    else
    {
      return value;
    }
  }

  /**
   * clamps the value into the given range
   *
   * @param min   first extreme value (minimum)
   * @param value value to check
   * @param max   second extreme value (maximum)
   * @return <code>min</code>, <code>max</code> or <code>value</code> if it is between min and max
   */
  public static double clampDouble(double min, double value, double max)
  {
    // A NaN value passes both tests and is returned unchanged.
    if(value < min)
    {
      return min;
    }
    else if(value > max)
    {
      return max;
    }
    else
    {
      return value;
    }
  }

  /**
   * @param from0 start of the first range
   * @param to0   end of the first range
   * @param from1 start of the second range
   * @param to1   end of the second range
   * @return number of cells contained in both ranges
   */
  public static int overlapLength(int from0, int to0, int from1, int to1)
  {
    // Ranges are half-open [from, to): [0,5) and [3,8) share 5 - 3 = 2 cells. Disjoint ranges give
    // 0, never a negative number.
    Assert.isTrue(to0 > from0);
    Assert.isTrue(to1 > from1);
    int lower = Math.max(from0, from1);
    return Math.max(0, Math.min(to0, to1) - lower);
  }
}

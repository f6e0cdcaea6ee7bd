package norterex;

/**
 * helper functions for string conversion of numbers
 */
public class NumberDigits
{
  /**
   * counter for digits of the base-10 conversion
   *
   * @param value value
   * @return number of characters needed to represent the sign and all(!) digits of the given number
   */
  public static int countDigits(long value)
  {
    if(value == 0)
    {
      return 1;
    }
    else
    {
      // A negative value adds one character for the minus sign, so -120 gives 4.
      int count = value > 0 ? 0 : 1;
      for(long absValue = Math.abs(value); absValue > 0; absValue /= 10)
      {
        ++count;
      }
      return count;
    }
  }
}

package norterex;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/**
 * compares data objects such as strings, nullable objects and version numbers
 */
public class Comparisons
{
  /**
   * comparator for classical ordering using {@link #compareStrings(String, String)}
   */
  public static final Comparator stringComparator;

  static
  {
    stringComparator = new StringOrderComparator();
  }

  /**
   * compares two (possibly <code>null</code>) arguments
   *
   * @param argument1 first object
   * @param argument2 second object
   * @return <code>true</code> unless the arguments differ
   */
  public static boolean equal(Object argument1, Object argument2)
  {
    // The identity check covers two nulls. Otherwise equals() of the first argument decides.
    return argument1 == argument2 || argument1 != null && argument1.equals(argument2);
  }

  /**
   * compares the given objects by nullity first and then by
   * Comparable::compareTo, thus <code>null</code> objects come after
   * any non-<code>null</code> objects
   *
   * @param object1 first object (possibly <code>null</code>)
   * @param object2 first object (possibly <code>null</code>)
   * @return equal to, less than, or greater than 0 if argument1
   *         is equal to, less than or greater than the second argument
   */
  public static int compareNullable(Comparable object1, Comparable object2)
  {
    if(object1 == null)
    {
      if(object2 == null)
      {
        return 0;
      }
      // A null sorts after any non-null object.
      return 1;
    }
    else if(object2 == null)
    {
      return -1;
    }
    else
    {
      return object1.compareTo(object2);
    }
  }

  /**
   * compares the given objects by nullity first and then by
   * the given comparator, thus <code>null</code> objects come after
   * any non-<code>null</code> objects
   *
   * @param object1    first object (possibly <code>null</code>)
   * @param object2    first object (possibly <code>null</code>)
   * @param comparator comparator for non-<code>null</code> objects
   * @return equal to, less than, or greater than 0 if argument1
   *         is equal to, less than or greater than the second argument
   */
  public static int compareNullableWith(Comparable object1, Comparable object2, Comparator comparator)
  {
    if(object1 == null)
    {
      if(object2 == null)
      {
        return 0;
      }
      return 1;
    }
    else if(object2 == null)
    {
      return -1;
    }
    else
    {
      // The comparator is only ever called with two non-null arguments.
      return comparator.compare(object1, object2);
    }
  }

  /**
   * sort integer numbers
   *
   * @param int1 first number
   * @param int2 second number
   * @return result sign such that int1 could follow int2
   */
  public static int compareInts(int int1, int int2)
  {
    if(int1 == int2)
    {
      return 0;
    }
    else
    {
      // Only -1, 0 or 1. Avoiding int1 - int2 prevents overflow, e.g. Integer.MIN_VALUE against 1.
      return int1 > int2 ? 1 : -1;
    }
  }

  /**
   * sort long numbers
   *
   * @param long1 first number
   * @param long2 second number
   * @return result sign such that long1 could follow long2
   */
  public static int compareLongs(long long1, long long2)
  {
    if(long1 == long2)
    {
      return 0;
    }
    else
    {
      return long1 > long2 ? 1 : -1;
    }
  }

  /**
   * sorts <code>null</code> objects to the end
   *
   * @param obj1 first object
   * @param obj2 second object
   * @return result sign such that obj1 could follow obj2
   */
  public static int compareNullity(Object obj1, Object obj2)
  {
    if(obj1 == null)
    {
      if(obj2 == null)
      {
        return 0;
      }
      else
      {
        return 1;
      }
    }
    else if(obj2 == null)
    {
      return -1;
    }
    else
    {
      // Two non-null objects tie; only nullity counts here.
      return 0;
    }
  }

  /**
   * changes the order
   *
   * @param result  result to be changed
   * @param reverse if true, the result is reversed
   * @return negated result or the result keeping the sign
   */
  public static int applyOrder(int result, boolean reverse)
  {
    if(reverse)
    {
      // Negating Integer.MIN_VALUE yields Integer.MIN_VALUE again, so that result keeps its sign.
      return -result;
    }
    else
    {
      return result;
    }
  }

  /**
   * compares booleans to sort <code>false</code> before <code>true</code>
   *
   * @param b0 first data object
   * @param b1 second data object
   * @return comparison result, <code>0</code> if both are equal, a true object is greater than a false
   */
  public static int compareBooleans(boolean b0, boolean b1)
  {
    if(b0 == b1)
    {
      return 0;
    }
    else
    {
      // Returns 1 when only b0 is true and -1 when only b1 is true, so true compares as greater
      // than false.
      return b0 ? 1 : -1;
    }
  }

  /**
   * compares byte by byte
   *
   * @param array0 first byte array
   * @param array1 second byte array
   * @return if both arrays have the same content
   */
  public static boolean arraysEqual(byte[] array0, byte[] array1)
  {
    // Two null arrays count as equal; null against non-null does not.
    if(array0 == null)
    {
      return array1 == null;
    }
    else if(array1 == null)
    {
      return false;
    }
    else if(array0.length != array1.length)
    {
      return false;
    }
    else
    {
      for(int i = 0; i < array0.length; i++)
      {
        if(array0[i] != array1[i])
        {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * compares strings ignoring case first. For strings equal ignoring case, upper case comes first.
   *
   * @param string1 first string
   * @param string2 second string
   * @return difference or 0, if both strings are identical
   */
  public static int compareStrings(String string1, String string2)
  {
    // Case is ignored first, so "apple" precedes "Banana". On a tie, compareTo puts "Abc" before
    // "abc" (65 - 97 = -32).
    int tempDiff = string1.compareToIgnoreCase(string2);
    if(tempDiff != 0)
    {
      return tempDiff;
    }
    else
    {
      return string1.compareTo(string2);
    }
  }

  /**
   * compares two version strings number by number; numbers are separated by any non-digit characters
   * and a missing number is treated like zero
   *
   * @param version1 first object to compare
   * @param version2 second object to compare
   * @return version1 > version2, version 1 == version2 or version1 < version2
   */
  public static int compareVersions(String version1, String version2)
  {
    // Numbers are compared in order while separators are ignored. "1.10" beats "1.9" because 10 >
    // 9, and "1.2" equals "1-2".
    NumberTokenizer tokenizer1 = new NumberTokenizer(version1);
    NumberTokenizer tokenizer2 = new NumberTokenizer(version2);
    while(tokenizer1.hasNumber || tokenizer2.hasNumber)
    {
      // A missing number acts as zero, so "1.0" equals "1" and "1.0.1" is greater than "1.0".
      if(!tokenizer1.hasNumber)
      {
        if(tokenizer2.number != 0)
        {
          return -1;
        }
      }
      else if(!tokenizer2.hasNumber)
      {
        if(tokenizer1.number != 0)
        {
          return 1;
        }
      }
      else
      {
        int result = compareLongs(tokenizer1.number, tokenizer2.number);
        if(result != 0)
        {
          return result;
        }
      }
      // Both tokenizers advance together, so numbers are compared position by position.
      tokenizer1.advance();
      tokenizer2.advance();
    }

    return 0;
  }

  /**
   * compares dot-separated segments: first by the end index of each segment, then character by character
   */
  public static int compareNumericSegments(@NotNull String string1, @NotNull String string2)
  {
    // A segment that ends earlier sorts first. "9.1" precedes "10.1" (ends 1 against 2), and "1.2"
    // precedes "1.10" (ends 3 against 4).
    for(int startIndex = 0;
        startIndex < string1.length() || startIndex < string2.length();
        startIndex++
        )
    {
      int endIndex1 = indexOfSegmentEnd(string1, startIndex);
      int endIndex2 = indexOfSegmentEnd(string2, startIndex);
      // Both segments start at the same index, so differing end indexes mean differing lengths.
      if(endIndex1 != endIndex2)
      {
        return compareInts(endIndex1, endIndex2);
      }

      for(int i = startIndex; i < endIndex1; ++i)
      {
        // The raw character difference is returned; only its sign is meaningful.
        final int result = string1.charAt(i) - string2.charAt(i);
        if(result != 0)
        {
          return result;
        }
      }

      // The loop increment then steps over the dot.
      startIndex = endIndex1;
    }

    return 0;
  }

  private static int indexOfSegmentEnd(@NotNull String string, int startIndex)
  {
    int endIndex = string.indexOf('.', startIndex);
    // Without another dot, the segment runs to the end of the string.
    return endIndex < 0 ? string.length() : endIndex;
  }
}

package norterex;

/**
 * in-order iterator used to compare and otherwise iterate numbers using <code>advance()</code> followed by the
 * <code>hasNumber</code> property.
 */
final class NumberTokenizer
{
  private final String text;
  private final int length;
  private int position;

  /**
   * current number retrieved from the source
   */
  long number;

  /**
   * <code>false</code> if the last advance found no more number
   */
  boolean hasNumber;

  /**
   * creates a new number tokenizer
   *
   * @param source string to be parsed
   */
  public NumberTokenizer(String source)
  {
    text = source;
    length = source.length();

    // Reads the first number, so hasNumber and number are valid right after construction.
    advance();
  }

  /**
   * advances to the next number
   */
  public void advance()
  {
    number = 0;
    hasNumber = false;
    while(position < length)
    {
      char character = text.charAt(position);
      ++position;
      if(character >= '0' && character <= '9')
      {
        // Digits accumulate left to right: "12" gives 1, then 12. Runs longer than 18 digits wrap
        // around in long arithmetic.
        number = 10 * number + (character - '0');
        hasNumber = true;
      }
      else if(hasNumber)
      {
        // The non-digit ending a number is consumed, so the next call starts after it. Non-digits
        // before a number are skipped.
        break;
      }
    }
  }
}

package norterex;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * patterns for date formatting as used by <code>SimpleDateFormat</code>.
 */
public final class DatePatterns
{

  public static final AppLogger settingsLog = LoggerFactory.getLogger("sm.settings.date");

  /**
   * @param year  year (e.g. 2011)
   * @param month one-based month (e. g. 4 for April)
   * @param day   one-based day (e. g. 1 for the first of month)
   * @return date on midnight
   */
  public static Date dateOf(int year, int month, int day)
  {
    Calendar calendar = Calendar.getInstance();
    // Calendar months are zero-based. For example, (2011, 4, 1) gives April 1st, 00:00:00, in the
    // default time zone.
    calendar.set(year, month - 1, day, 0, 0, 0);
    // The six-field set() keeps the current milliseconds from getInstance(), so they are cleared
    // separately.
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTime();
  }

  /**
   * checks that the pattern has no null character and, outside quotes, no forbidden letter, no letter run longer
   * than four and no letter used in two separate runs
   */
  public static boolean isSafePattern(String pattern, String forbidden)
  {
    Set seen = new HashSet();
    char last = 0;
    int count = 0;
    boolean literal = false;
    for(int i = 0; i < pattern.length(); ++i)
    {
      char ch = pattern.charAt(i);
      if(ch == 0)
      {
        return false;
      }
      else if(ch == '\'')
      {
        // A quote toggles literal text. Resetting the run keeps runs from spanning a quote, and an
        // escaped quote "''" toggles twice with no net effect.
        last = 0;
        count = 0;
        literal = !literal;
      }
      else if(!literal && Character.isLetter(ch))
      {
        if(StringUtils2.contains(forbidden, ch))
        {
          return false;
        }
        else if(ch == last)
        {
          ++count;
          // For example, "yyyyy" is rejected at its fifth y.
          if(count > 4)
          {
            return false;
          }
        }
        else
        {
          last = ch;
          count = 1;
          // A letter starting a second run is rejected, e.g. "dd.MM.dd".
          if(!seen.add(new Character(ch)))
          {
            return false;
          }
        }
      }
    }
    return true;
  }

  public static DateFormat createFormat(String pattern)
  {
    if(pattern != null)
    {
      DateFormat format = null;
      try
      {
        format = new SimpleDateFormat(pattern);
      }
      catch(IllegalArgumentException e)
      {
        // An invalid pattern is logged and yields null, just like a null pattern.
        logInvalidPattern(pattern, e);
      }
      return format;
    }
    else
    {
      return null;
    }
  }

  /**
   * converts single letters d, M, y, H, h, K, k, m and s to two letters.
   *
   * @param datePattern     source pattern
   * @param convertDoubleY  whether a year letter is converted to four letters
   * @return <code>datePattern</code> with normal letters replaced by doubled-letters
   */
  public static String quoteLetters(final String datePattern, boolean convertDoubleY)
  {
    final StringBuilder builder = new StringBuilder(30);
    int length = datePattern.length();
    for(int index = 0; index < length; index++)
    {
      char pick = datePattern.charAt(index);
      // Each run of these letters collapses to a doubled letter: "d.M.yy" gives "dd.MM.yy". With
      // convertDoubleY, a y run becomes "yyyy".
      if(StringUtils2.contains("dMyHhKkms", pick))
      {
        if(!StringUtils2.endsWith(builder, pick))
        {
          if(convertDoubleY && pick == 'y')
          {
            builder.append(pick);
            builder.append(pick);
          }

          builder.append(pick);
          builder.append(pick);
        }
      }
      else
      {
        builder.append(pick);
      }
    }
    return builder.toString();
  }


  /**
   * @return the doubled-letter pattern of a <code>SimpleDateFormat</code>, otherwise <code>defaultPattern</code>
   */
  public static String patternOrDefault(DateFormat format, String defaultPattern)
  {
    if(format instanceof SimpleDateFormat)
    {
      // Four-letter years are produced only when the default pattern has at least three y's.
      return quoteLetters(((SimpleDateFormat)format).toPattern(), defaultPattern != null && defaultPattern.contains("yyy"));
    }
    else
    {
      return defaultPattern;
    }
  }

  public static void logInvalidPattern(String pattern, final IllegalArgumentException e)
  {
    settingsLog.error("Invalid date-pattern '" + pattern + "'", e);
  }

  public static DateFormatWrapper wrap(DateFormat format)
  {
    return new DateFormatWrapper(format);
  }
}

/*
 * Supplies the combined date-time format and the time-only format used to display dates.
 */
package norterex;

import java.text.DateFormat;

public interface DateFormatProvider {

    DateFormat getDateTimeFormat();

    DateFormat getTimeFormat();
    

}

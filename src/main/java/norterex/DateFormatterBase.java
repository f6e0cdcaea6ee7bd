/*
 * Base for date cell renderers. The date-time and time formats are fetched once from the provider
 * at construction and kept, so a renderer keeps using the formats it was built with.
 */
package norterex;

import java.text.DateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public abstract class DateFormatterBase extends DateCellRenderer {


    private final DateFormat timeFormat;
    private final DateFormat dateTimeFormat;

    public DateFormatterBase(@NotNull String caption, @NotNull DateFormatProvider manager) {
        super(caption);
        this.dateTimeFormat = manager.getDateTimeFormat();
        this.timeFormat = manager.getTimeFormat();
    }

    public final String formatDate(Date date) {
        return dateTimeFormat.format(date);
    }

    public final String formatTime(Date date) {
        return timeFormat.format(date);
    }


}

/*
 * Renders a date column whose text depends on the current day: for each row at paint time, a date
 * of today shows its time and any other date shows the full date. Subclasses supply the row's date
 * and both formats. setTable arms a one-shot Swing timer that repaints the table just after
 * midnight and then re-arms itself for the next midnight, so cells that showed a time switch to a
 * date once their day is past. Sorting puts rows without a date first.
 */
package norterex;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Timer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A column of dates: a date of today shows its time only, any other date the date and time. Once
 * told its table, the column repaints it when the day changes, so "today" stays right.
 */
public abstract class DateCellRenderer extends TextColumn {
    @Nullable
    private Timer midnightTimer;

    protected DateCellRenderer(@NotNull String caption) {
        super(caption);
    }

    /**
     * The date shown for the row, or null.
     */
    @Nullable
    protected abstract Date getDate(Object row);

    public abstract String formatDate(Date date);

    public abstract String formatTime(Date date);

    /**
     * Sets the table showing this column.
     */
    public void setTable(@NotNull final BaseTable table) {
        // Stopping the previous timer keeps a second call from leaving two timers running.
        if (midnightTimer != null) {
            midnightTimer.stop();
        }
        midnightTimer = new Timer(millisUntilMidnight(), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ((Component) table).repaint();
                // The delay is computed again on each run rather than repeating a fixed interval,
                // so every run lands just after that day's midnight.
                midnightTimer.setInitialDelay(millisUntilMidnight());
                midnightTimer.restart();
            }
        });
        midnightTimer.setRepeats(false);
        midnightTimer.start();
    }

    @Override
    protected final String getValueText(Object row) {
        Date date = getDate(row);
        if (date == null) {
            return null;
        }
        return isToday(date) ? formatTime(date) : formatDate(date);
    }

    @Override
    public int compare(Object row1, Object row2, boolean ascending) {
        Date date1 = row1 != null ? getDate(row1) : null;
        Date date2 = row2 != null ? getDate(row2) : null;
        if (date1 == null || date2 == null) {
            // Null sorts first: null against a date gives -1, a date against null gives 1, and two
            // nulls give 0.
            return date1 == null ? (date2 == null ? 0 : -1) : 1;
        }
        return date1.compareTo(date2);
    }

    private static boolean isToday(Date date) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        return today.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    private static int millisUntilMidnight() {
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // The extra second puts the repaint just after midnight, so isToday already sees the new
        // day; the cap keeps the int cast from overflowing.
        return (int) Math.min(Integer.MAX_VALUE, midnight.getTimeInMillis() - System.currentTimeMillis() + 1000);
    }
}

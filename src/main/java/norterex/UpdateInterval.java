/*
 * A fixed set of update check intervals, each with an id, a display label and a length in days,
 * plus a test for whether a check is due.
 */
package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class UpdateInterval extends NamedConstant implements Labeled {
    public static final UpdateInterval DAILY = new UpdateInterval("daily", "Daily", 1);
    public static final UpdateInterval WEEKLY = new UpdateInterval("weekly", "Weekly", 7);
    /**
     * A month is counted as 30 days.
     */
    public static final UpdateInterval MONTHLY = new UpdateInterval("monthly", "Monthly", 30);
    private final String label;
    private final int days;

    public static List getAll() {
        return Collections.unmodifiableList(Arrays.asList(new UpdateInterval[]{DAILY, WEEKLY, MONTHLY}));
    }

    public static boolean isDue(Date date, UpdateInterval interval) {
        // A check is due when none was recorded, or when strictly more than the interval's days
        // have passed. The long cast keeps the millisecond product from overflowing an int at 30
        // days. For example, with WEEKLY, a check recorded at time zero becomes due only after
        // seven full days.
        return date == null || System.currentTimeMillis() > date.getTime() + (((long) interval.days) * 86400000);
    }

    private UpdateInterval(String id, String label, int days) {
        super(id);
        this.label = label;
        this.days = days;
    }

    public String getLabel() {
        return this.label;
    }
}

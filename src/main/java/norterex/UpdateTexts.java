/*
 * Fixed user-visible strings for the update check. The menu text reuses the dialog title, and
 * getLastCheckText formats the date with the DateFormat the caller supplies.
 */
package norterex;

import java.text.DateFormat;
import java.util.Date;

public class UpdateTexts {
    public static String getTitle() {
        return "Check for New Version";
    }

    public static String getMenuText() {
        return getTitle();
    }

    public static String getDescription() {
        return "Check www.updates.example for new program version.";
    }

    public static String getAutoCheckLabel() {
        return "Automatically check for new program version";
    }

    public static String getCheckLabel() {
        return "Check for New Version";
    }

    public static String getLastCheckText(Date date, DateFormat dateFormat) {
        return "The last check was performed on " + dateFormat.format(date) + ".";
    }
}

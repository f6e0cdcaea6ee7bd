/*
 * Holds the user's date and time patterns, persists only those two strings, and lazily builds
 * three cached DateFormat objects from them. A null pattern is filled on first use from the
 * platform's short locale format, with a fixed fallback passed in. A format that cannot be built
 * from a pattern falls back to the platform default instance. Each setter drops the caches that
 * depend on its pattern, so the next getter rebuilds them.
 */
package norterex;

import java.text.DateFormat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DateFormatSettings implements DateFormatProvider, Persistable {

    /**
     * Returns a holder that maps the record name DateFormatSettings to this class and its factory.
     */
    public static MapHolder createFactory() {
        SettingsBuilder holder = new SettingsBuilder();
        holder.register("DateFormatSettings", DateFormatSettings.class,  new DateFormatSettingsFactory());
        return holder;
    }

    @Override
    public DateFormat getDateTimeFormat() {
        if (dateTimeFormat == null) {
            // createFormat may return null, in which case the default locale date-time instance is
            // used; either result is then wrapped before caching.
            dateTimeFormat = DatePatterns.createFormat(getDateTimePattern());
            if (dateTimeFormat == null)
                dateTimeFormat = DateFormat.getDateTimeInstance();
            dateTimeFormat = DatePatterns.wrap(dateTimeFormat);
        }

        return dateTimeFormat;
    }

    public DateFormat getDateFormat() {
        if (dateFormat == null) {
            ensureDatePattern();
            dateFormat = DatePatterns.createFormat(datePattern);
            if (dateFormat == null)
                dateFormat = DateFormat.getDateInstance();
            dateFormat = DatePatterns.wrap(dateFormat);
        }
        return dateFormat;
    }

    @Override
    public DateFormat getTimeFormat() {
        if (timeFormat == null) {
            ensureTimePattern();
            timeFormat = DatePatterns.createFormat(timePattern);
            if (timeFormat == null)
                timeFormat = DateFormat.getTimeInstance();
            timeFormat = DatePatterns.wrap(timeFormat);
        }
        return timeFormat;
    }


    public String getDateTimePattern() {
        ensureDatePattern();
        ensureTimePattern();
        // The combined pattern is date, one space, then time: date yyyy-MM-dd and time HH:mm:ss
        // give yyyy-MM-dd HH:mm:ss.
        return datePattern + ' ' + timePattern;
    }

    public String getDatePattern() {
        ensureDatePattern();
        return datePattern;
    }

    public void setDatePattern(String datePattern) {
        this.datePattern = datePattern;
        // Both the date-only and the combined formats are built from the date pattern, so both
        // caches are dropped.
        dateFormat = null;
        dateTimeFormat = null;
    }

    public String getTimePattern() {
        ensureTimePattern();
        return timePattern;
    }

    public void setTimePattern(String timePattern) {
        this.timePattern = timePattern;
        timeFormat = null;
        dateTimeFormat = null;
    }

    /**
     * Fills a missing time pattern from the platform short time format, with HH:mm:ss handed to
     * patternOrDefault as the fallback.
     */
    private void ensureTimePattern() {
        if (timePattern == null)
            timePattern = DatePatterns.patternOrDefault(DateFormat.getTimeInstance(DateFormat.SHORT), "HH:mm:ss");
    }

    private void ensureDatePattern() {
        if (datePattern == null)
            datePattern = DatePatterns.patternOrDefault(DateFormat.getDateInstance(DateFormat.SHORT), "yyyy-MM-dd");
    }


    @Nullable
    private String timePattern;
    @Nullable
    private String datePattern;

    @Nullable
    private DateFormat dateTimeFormat;
    @Nullable
    private DateFormat dateFormat;
    @Nullable
    private DateFormat timeFormat;



    public DateFormatSettings() {
    }

    /**
     * saves the state in the given settings writer
     *
     * @param propertiesWriter the writer
     */
    public void save(@NotNull SettingsWriter propertiesWriter) {
        // Writes the raw fields, which stay null until set, loaded or filled by a getter.
        propertiesWriter.writeString("datePattern", datePattern);
        propertiesWriter.writeString("timePattern", timePattern);
    }

    /**
     * loads the state from the given settings reader
     *
     * @param propertiesReader the reader
     */
    public void load(@NotNull SettingsReader propertiesReader) throws SettingsLoadException {
        // Missing keys load as null, leaving each pattern to be filled lazily on its next access.
        datePattern = propertiesReader.readString("datePattern", null);
        timePattern = propertiesReader.readString("timePattern", null);
    }
}

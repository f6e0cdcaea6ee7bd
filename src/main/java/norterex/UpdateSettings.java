/*
 * Persistable record of the update check and of the HTTP proxy. save writes each field under its
 * own key, with dates as millisecond strings. load reads each key with the current value as
 * default, so keys missing from a file keep the defaults set in the fields. create builds the
 * registry that ties the record name to Factory and adds the proxy settings descriptor.
 */
package norterex;

import java.util.Date;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * State of the update check: whether and how often it runs, what it found last, and the HTTP
 * proxy used for it and for the hosting providers.
 */
public final class UpdateSettings implements Persistable {
	private boolean autoCheckEnabled = true;
	private UpdateInterval interval = UpdateInterval.WEEKLY;
	/**
	 * The four dates are null while unset; null is written and read as a missing value.
	 */
	private Date lastCheckDate;
	private Date notifiedVersionDate;
	private Date nextReminderDate;
	private Date lastInfoDate;
	private ProxySettings httpSettings;

	/**
	 * Registers this record as "UpdateCheckSettings", together with the proxy settings it holds.
	 */
	@NotNull
	public static MapHolder create() {
		final SettingsBuilder builder = new SettingsBuilder();
		builder.register( "UpdateCheckSettings", UpdateSettings.class, new Factory() );
		builder.add( ProxySettings.createDescriptor() );
		return builder;
	}

	public boolean isAutoCheckEnabled() {
		return autoCheckEnabled;
	}

	public void setAutoCheckEnabled( boolean autoCheckEnabled ) {
		this.autoCheckEnabled = autoCheckEnabled;
	}

	@NotNull
	public UpdateInterval getInterval() {
		return interval;
	}

	public void setInterval( @NotNull UpdateInterval interval ) {
		this.interval = interval;
	}

	@Nullable
	public Date getLastCheckDate() {
		return lastCheckDate;
	}

	public void setLastCheckDate( @Nullable Date lastCheckDate ) {
		this.lastCheckDate = lastCheckDate;
	}

	@Nullable
	public Date getNotifiedVersionDate() {
		return notifiedVersionDate;
	}

	public void setNotifiedVersionDate( @Nullable Date notifiedVersionDate ) {
		this.notifiedVersionDate = notifiedVersionDate;
	}

	@Nullable
	public Date getNextReminderDate() {
		return nextReminderDate;
	}

	public void setNextReminderDate( @Nullable Date nextReminderDate ) {
		this.nextReminderDate = nextReminderDate;
	}

	@Nullable
	public Date getLastInfoDate() {
		return lastInfoDate;
	}

	public void setLastInfoDate( @Nullable Date lastInfoDate ) {
		this.lastInfoDate = lastInfoDate;
	}

	@NotNull
	public ProxySettings getHttpSettings() {
		// Created on first request, so callers get a non-null value even before load.
		if ( httpSettings == null ) {
			httpSettings = new ProxySettings();
		}
		return httpSettings;
	}

	public void save( @NotNull SettingsWriter writer ) throws SettingsLoadException {
		writer.writeBoolean( "autoCheck", autoCheckEnabled );
		writer.writeString( "interval", interval.getId() );
		writeDate( writer, "lastCheck", lastCheckDate );
		writeDate( writer, "notifiedVersion", notifiedVersionDate );
		writeDate( writer, "nextReminder", nextReminderDate );
		writeDate( writer, "lastInfo", lastInfoDate );
		// Writes the field, not getHttpSettings(), so the value is null unless it was requested or
		// loaded before.
		writer.writePersistable( "http", httpSettings );
	}

	public void load( @NotNull SettingsReader reader ) throws SettingsLoadException {
		autoCheckEnabled = reader.readBoolean( "autoCheck", autoCheckEnabled );
		final String intervalId = reader.readString( "interval", interval.getId() );
		// An unknown id matches nothing and keeps the current interval. The loop does not stop at
		// a match, so with duplicate ids the last one wins.
		for ( Iterator it = UpdateInterval.getAll().iterator(); it.hasNext(); ) {
			final UpdateInterval each = (UpdateInterval)it.next();
			if ( each.getId().equals( intervalId ) ) {
				interval = each;
			}
		}
		lastCheckDate = readDate( reader, "lastCheck", lastCheckDate );
		notifiedVersionDate = readDate( reader, "notifiedVersion", notifiedVersionDate );
		nextReminderDate = readDate( reader, "nextReminder", nextReminderDate );
		lastInfoDate = readDate( reader, "lastInfo", lastInfoDate );
		// The current proxy settings are passed as the default for the "http" key.
		httpSettings = (ProxySettings)reader.readPersistable( "http", httpSettings );
	}

	private static void writeDate( SettingsWriter writer, String key, Date date ) {
		// A Date whose getTime() is 1500 is written as "1500".
		writer.writeString( key, date != null ? String.valueOf( date.getTime() ) : null );
	}

	private static Date readDate( SettingsReader reader, String key, Date current ) {
		// The current date, in the same string form, is the default. A null value clears the date,
		// and an unparsable value such as "abc" keeps the current one.
		final String value = reader.readString( key, current != null ? String.valueOf( current.getTime() ) : null );
		if ( value == null ) {
			return null;
		}
		try {
			return new Date( Long.parseLong( value ) );
		} catch ( NumberFormatException ex ) {
			return current;
		}
	}

	private static final class Factory implements RecordFactory {
		public Persistable create() {
			return new UpdateSettings();
		}
	}
}

package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How this installation is used without a license: the choice made on the first run (evaluation
 * or non-commercial use) and, for an evaluation, when it started and when the user was last
 * reminded of its end.
 */
public final class Evaluation implements Persistable {
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final int EVALUATION_DAYS = 30;

	private boolean chosen;
	private boolean enabled;
	private boolean registrationPending;
	private Date start;
	private Date lastReminder;

	/**
	 * The license type as logged and sent to the update feed: the license's own type, or
	 * "evaluation" while an evaluation runs without one.
	 */
	@NotNull
	public static String describe( @NotNull Evaluation evaluation, @NotNull LicenseInfo license ) {
		if ( !license.hasExpiry() && evaluation.isEnabled() ) {
			return "evaluation";
		}
		return license.getLicenseType();
	}

	/**
	 * No choice has been made yet.
	 */
	public boolean isFirstRun() {
		return !chosen;
	}

	/**
	 * Records the first-run choice; an evaluation starts with the first time it is chosen.
	 */
	public void recordStatus( boolean nonCommercial ) {
		chosen = true;
		registrationPending = false;
		setEnabled( !nonCommercial );
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled( boolean enabled ) {
		this.enabled = enabled;
		if ( enabled && start == null ) {
			start = new Date();
		}
	}

	/**
	 * The start of the evaluation, null while none was started.
	 */
	@Nullable
	public Date getValue() {
		return start;
	}

	@Nullable
	public Date getExpiry() {
		return start != null ? new Date( start.getTime() + EVALUATION_DAYS * DAY ) : null;
	}

	public boolean isExpired() {
		return enabled && start != null && new Date().after( getExpiry() );
	}

	/**
	 * At most once a day while the evaluation runs.
	 */
	public boolean isReminderDue() {
		return enabled && !isExpired() && (lastReminder == null || System.currentTimeMillis() - lastReminder.getTime() >= DAY);
	}

	public void markReminded() {
		lastReminder = new Date();
	}

	/**
	 * The user asked to enter a license, which the next start offers.
	 */
	public boolean isRegistrationPending() {
		return registrationPending;
	}

	public void setRegistrationPending( boolean registrationPending ) {
		this.registrationPending = registrationPending;
	}

	public void save( @NotNull SettingsWriter writer ) {
		writer.writeBoolean( "chosen", chosen );
		writer.writeBoolean( "enabled", enabled );
		writer.writeBoolean( "registrationPending", registrationPending );
		writer.writeString( "start", start != null ? String.valueOf( start.getTime() ) : null );
		writer.writeString( "lastReminder", lastReminder != null ? String.valueOf( lastReminder.getTime() ) : null );
	}

	public void load( @NotNull SettingsReader reader ) throws SettingsLoadException {
		chosen = reader.readBoolean( "chosen", chosen );
		enabled = reader.readBoolean( "enabled", enabled );
		registrationPending = reader.readBoolean( "registrationPending", registrationPending );
		start = toDate( reader.readString( "start", null ) );
		lastReminder = toDate( reader.readString( "lastReminder", null ) );
	}

	@Nullable
	private static Date toDate( @Nullable String millis ) {
		if ( millis == null ) {
			return null;
		}
		try {
			return new Date( Long.parseLong( millis ) );
		} catch ( NumberFormatException ex ) {
			return null;
		}
	}
}

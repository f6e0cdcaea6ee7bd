/*
 * Holds one update-feed entry as an immutable value that is set once in the constructor and read
 * through getters. The nullability annotations show which parts an entry may lack.
 */
package norterex;

import java.net.URL;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One entry of the update feed.
 */
public final class VersionInfo {
	private final String name;
	/**
	 * May be null, as majorDate may, when the entry names no major version.
	 */
	private final String major;
	private final VersionType type;
	private final Date date;
	private final Date majorDate;
	private final URL location;
	private final String message;
	private final String note;

	public VersionInfo( @NotNull String name, @Nullable String major, @NotNull VersionType type, @NotNull Date date,
			@Nullable Date majorDate, @NotNull URL location, @Nullable String message, @Nullable String note ) {
		this.name = name;
		this.major = major;
		this.type = type;
		this.date = date;
		this.majorDate = majorDate;
		this.location = location;
		this.message = message;
		this.note = note;
	}

	@NotNull
	public String getName() {
		return name;
	}

	@Nullable
	public String getMajor() {
		return major;
	}

	@NotNull
	public VersionType getType() {
		return type;
	}

	@NotNull
	public Date getDate() {
		return date;
	}

	@Nullable
	public Date getMajorDate() {
		return majorDate;
	}

	@NotNull
	public URL getLocation() {
		return location;
	}

	@Nullable
	public String getMessage() {
		return message;
	}

	@Nullable
	public String getNote() {
		return note;
	}

	/**
	 * A name "5.2" with type NORMAL gives "5.2 (NORMAL, " followed by the location URL and ")".
	 */
	public String toString() {
		return name + " (" + type + ", " + location + ")";
	}
}

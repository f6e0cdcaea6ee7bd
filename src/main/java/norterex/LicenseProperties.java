/*
 * Reads typed values from the fields of a license file. The properties are copied into a sorted
 * map, and each typed getter goes through getOptional, which trims values and treats blank ones as
 * absent. Malformed dates and numbers raise LicenseFormatException, while missing ones yield the
 * caller's default.
 */
package norterex;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The fields of a license file. Dates are written as yyyy-MM-dd.
 */
public final class LicenseProperties {
	private final Map fields;

	public LicenseProperties() {
		this( new Properties() );
	}

	public LicenseProperties( @NotNull Properties properties ) {
		// Copying into a TreeMap makes getAll iterate by key, which the signature check in
		// LicenseContext relies on to build its sorted text.
		this.fields = new TreeMap( properties );
	}

	/**
	 * All fields, sorted by name.
	 */
	@NotNull
	public Map getAll() {
		return Collections.unmodifiableMap( fields );
	}

	@NotNull
	public String getRequired( @NotNull String key ) throws LicenseFormatException {
		final String value = getOptional( key );
		if ( value == null ) {
			throw new LicenseFormatException( "The license misses the field '" + key + "'." );
		}
		return value;
	}

	@Nullable
	public String getOptional( @NotNull String key ) {
		final String value = (String)fields.get( key );
		// For example, " 5 " gives "5", and "   " gives null.
		return value != null && value.trim().length() > 0 ? value.trim() : null;
	}

	public Date getDate( @NotNull String key, @Nullable Date defaultValue ) throws LicenseFormatException {
		final String value = getOptional( key );
		if ( value == null ) {
			return defaultValue;
		}
		final SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd" );
		// Non-lenient parsing rejects a month 13 or a day 32 instead of rolling it into the next
		// year or month.
		format.setLenient( false );
		try {
			return format.parse( value );
		} catch ( ParseException ex ) {
			throw new LicenseFormatException( "The license field '" + key + "' is no date: " + value );
		}
	}

	public Integer getInteger( @NotNull String key, @Nullable Integer defaultValue ) throws LicenseFormatException {
		final String value = getOptional( key );
		if ( value == null ) {
			return defaultValue;
		}
		try {
			return Integer.valueOf( value );
		} catch ( NumberFormatException ex ) {
			throw new LicenseFormatException( "The license field '" + key + "' is no number: " + value );
		}
	}

	public boolean getBoolean( @NotNull String key, boolean defaultValue ) {
		final String value = getOptional( key );
		// Boolean.valueOf gives true only for "true" in any letter case; any other text, such as
		// "yes", gives false, not the default.
		return value != null ? Boolean.valueOf( value ).booleanValue() : defaultValue;
	}
}

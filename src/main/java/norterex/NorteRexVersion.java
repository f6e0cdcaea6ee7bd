package norterex;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Name, version and dates of this build. A preview build carries an expiration date, after which
 * it refuses to start.
 */
public final class NorteRexVersion implements ProgramInfo {
	private static final NorteRexVersion INSTANCE =
			new NorteRexVersion( "NorteRex", "norterex", "2.0.1", "2", date( 2013, 3, 25 ), null );

	@NotNull
	public static NorteRexVersion getInstance() {
		return INSTANCE;
	}

	private final String productName;
	private final String productId;
	private final String version;
	private final String majorVersion;
	private final Date buildDate;
	private final Date betaExpirationDate;

	private NorteRexVersion( String productName, String productId, String version, String majorVersion, Date buildDate, @Nullable Date betaExpirationDate ) {
		this.productName = productName;
		this.productId = productId;
		this.version = version;
		this.majorVersion = majorVersion;
		this.buildDate = buildDate;
		this.betaExpirationDate = betaExpirationDate;
	}

	@NotNull
	public String getName() {
		return productName;
	}

	@NotNull
	public String getProductName() {
		return productName;
	}

	@NotNull
	public String getProductId() {
		return productId;
	}

	@NotNull
	public String getVersion() {
		return version;
	}

	/**
	 * The version as sent to the update feed, e.g. "2_0_1".
	 */
	@NotNull
	public String getVersionString() {
		return version.replace( '.', '_' );
	}

	@NotNull
	public String getMajorVersion() {
		return majorVersion;
	}

	@NotNull
	public Date getReleaseDate() {
		return buildDate;
	}

	@NotNull
	public String formatBuildDate( @NotNull DateFormat format ) {
		return format.format( buildDate );
	}

	/**
	 * Settings are kept per major version, so a new major version starts from a copy.
	 */
	@NotNull
	public String getSettingsDirectoryName() {
		return majorVersion;
	}

	@Nullable
	public Date getBetaExpirationDate() {
		return betaExpirationDate;
	}

	/**
	 * Only a preview build, which has an expiration date, is an evaluation copy.
	 */
	public boolean isEvaluation() {
		return betaExpirationDate != null;
	}

	public boolean isLicensed() {
		return !isEvaluation();
	}

	public boolean isExpired() {
		return betaExpirationDate != null && new Date().after( betaExpirationDate );
	}

	private static Date date( int year, int month, int day ) {
		return new GregorianCalendar( year, month - 1, day ).getTime();
	}
}

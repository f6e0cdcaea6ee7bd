package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the links to the vendor's purchase page. The referrer tells where the user came from, the
 * edition which license the program runs with.
 */
public final class PurchaseLinkBuilder {
	private static final String PURCHASE_URL = "http://www.vendor.example/norterex/purchase";

	private final LicenseContext licenseContext;
	private boolean enterprise;

	public PurchaseLinkBuilder( @NotNull LicenseContext licenseContext ) {
		this.licenseContext = licenseContext;
	}

	public void setEnterprise( boolean enterprise ) {
		this.enterprise = enterprise;
	}

	/**
	 * An enterprise installation is registered with a license file only.
	 */
	public boolean isRestricted() {
		return enterprise;
	}

	@NotNull
	public String get( @NotNull String referrer ) {
		final StringBuilder url = new StringBuilder( PURCHASE_URL );
		url.append( "?referrer=" ).append( UrlEncoder.encode( referrer, false ) );
		url.append( "&edition=" ).append( UrlEncoder.encode( licenseContext.getLicenseInfo().getLicenseType(), false ) );
		if ( enterprise ) {
			url.append( "&enterprise=true" );
		}
		return url.toString();
	}
}

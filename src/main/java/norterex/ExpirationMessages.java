/*
 * Supplies the title, message and details of the expired-build dialog as static texts; title and
 * message take the product name from NorteRexVersion on each call.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the dialog shown when this build has expired.
 */
public final class ExpirationMessages {
	private ExpirationMessages() {
	}

	@NotNull
	public static String getTitle() {
		return NorteRexVersion.getInstance().getProductName();
	}

	@NotNull
	public static String getMessage() {
		return "This version of " + NorteRexVersion.getInstance().getProductName() + " has expired.";
	}

	@NotNull
	public static String getDetails() {
		return "Please download and install the latest version.";
	}
}

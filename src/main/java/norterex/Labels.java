package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Texts of the licence pages.
 */
public final class Labels {
	private Labels() {
	}

	public static String baseTitle() {
		return CommonTexts.localize("License Agreement");
	}

	public static String checkLabel() {
		return CommonTexts.localize("I accept the terms of the license agreement");
	}

	@NotNull
	public static String formatTitle(@NotNull String title) {
		return title + " - " + baseTitle();
	}

	public static String fileLabel() {
		return CommonTexts.localize("License File");
	}

	public static String buttonLabel() {
		return CommonTexts.localize("Purchase License");
	}

	/**
	 * Once the program may only be used with a license, the text says so.
	 */
	public static String buttonText(boolean licenseRequired) {
		return licenseRequired
				? CommonTexts.localize("A license is required to continue. Purchase one in the online shop.")
				: CommonTexts.localize("Purchase a license in the online shop.");
	}
}

package norterex;

/**
 * Texts of the compare settings.
 */
final class CompareLabels {
	private CompareLabels() {
	}

	public static String getPreviewSettingsLabel() {
		return CommonTexts.localize("View Settings");
	}
}

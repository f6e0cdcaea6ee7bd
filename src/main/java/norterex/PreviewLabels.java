/*
 * Supplies the labels and descriptions of the preview's two comparison options; labels pass
 * through CommonTexts.localize, while descriptions are returned as fixed strings.
 */
package norterex;

/**
 * Texts of the change preview's comparison options.
 */
final class PreviewLabels {
	private PreviewLabels() {
	}

	public static String getIgnoreWhitespacesLabel() {
		return CommonTexts.localize("Ignore Whitespace Changes");
	}

	public static String getIgnoreWhitespacesDescription() {
		return "Ignore changes in whitespace when comparing.";
	}

	public static String getIgnoreCaseChangeLabel() {
		return CommonTexts.localize("Ignore Case Changes");
	}

	public static String getIgnoreCaseChangeDescription() {
		return "Ignore changes in letter case when comparing.";
	}
}

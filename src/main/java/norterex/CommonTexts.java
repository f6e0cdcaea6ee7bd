package norterex;

/**
 * User-facing texts. The program ships in English only, so a text localizes to itself; common
 * labels are kept here in one place.
 */
public final class CommonTexts {

	private CommonTexts() {
	}

	public static String localize(String text) {
		return text;
	}

	public static String translate(String text) {
		return localize(text);
	}

	public static String get(String text) {
		return localize(text);
	}

	public static String getString(String text) {
		return localize(text);
	}

	public static String getMessage(String text) {
		return localize(text);
	}

	/**
	 * Text of a running job, such as "Collecting staged files...".
	 */
	public static String getProgressText(String text) {
		return localize(text) + "...";
	}

	public static String okLabel() {
		return localize("OK");
	}

	public static String getOkLabel() {
		return okLabel();
	}

	public static String cancelLabel() {
		return localize("Cancel");
	}

	public static String getCancelLabel() {
		return cancelLabel();
	}

	public static String getYesLabel() {
		return localize("Yes");
	}

	public static String getNoLabel() {
		return localize("No");
	}

	public static String getCloseText() {
		return localize("Close");
	}

	public static String getChooseLabel() {
		return localize("Choose");
	}

	public static String moveUpLabel() {
		return localize("Move Up");
	}

	public static String moveDownLabel() {
		return localize("Move Down");
	}

	/**
	 * Title and confirming button of the delete dialogs.
	 */
	public static String getDefaultTitle() {
		return localize("Delete");
	}

	public static String getAddTitle() {
		return localize("Add a new external tool.");
	}

	public static String getEditTitle() {
		return localize("Edit the external tool.");
	}

	public static String getClearTooltip() {
		return localize("Clear");
	}

	public static String getChooserTitle() {
		return localize("Select File");
	}

	public static String proxyTitle() {
		return localize("Proxy Settings");
	}

	public static String dialogTitle() {
		return localize("Connection Error");
	}
}

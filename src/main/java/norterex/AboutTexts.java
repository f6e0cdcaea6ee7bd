/*
 * Supplies the fixed English texts used by the About action and dialog.
 */
package norterex;

public final class AboutTexts
{
	public static String getTitle() {
		return "About NorteRex";
	}

	public static String getDescription() {
		return "Shows information about NorteRex.";
	}

	public static String getDialogTitle() {
		return "About NorteRex";
	}
}

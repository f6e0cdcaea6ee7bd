package norterex;

/**
 * Localizes menu and action texts; English only, so a text stands for itself.
 */
public final class Localizer {

	private Localizer() {
	}

	public static String localize(String text) {
		return CommonTexts.localize(text);
	}
}

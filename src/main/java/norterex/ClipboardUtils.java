package norterex;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import org.jetbrains.annotations.NotNull;

/**
 * Clipboard and size helpers.
 */
public final class ClipboardUtils {
	private ClipboardUtils() {
	}

	public static void copyToClipboard(@NotNull String text) {
		StringSelection selection = new StringSelection(text);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}

	/**
	 * The size, cut down to the maximum in each direction.
	 */
	@NotNull
	public static Dimension limit(@NotNull Dimension size, @NotNull Dimension maximum) {
		return new Dimension(Math.min(size.width, maximum.width), Math.min(size.height, maximum.height));
	}
}

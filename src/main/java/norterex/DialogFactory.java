package norterex;

import javax.swing.JCheckBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates the message dialogs of {@link Dialogs}: an icon, the text, optional details and an OK
 * button that closes with 2. Must run on the event dispatch thread.
 */
final class DialogFactory {
	private DialogFactory() {
	}

	/**
	 * An information message with an optional check box below the details.
	 */
	@NotNull
	public static DialogContent createCheckBoxDialog(String title, String text, @Nullable String details, @Nullable JCheckBox cb) {
		MessageDialog dialog = new MessageDialog(MessageDialog.DEFAULT_KIND, title, text, details);
		dialog.setCheckBox(cb);
		return dialog;
	}

	/**
	 * A warning message.
	 */
	@NotNull
	public static DialogContent createSimpleDialog(String title, String text, @Nullable String details) {
		return new MessageDialog(DialogTypes.WARNING, title, text, details);
	}

	/**
	 * An error message.
	 */
	@NotNull
	public static DialogContent createAltDialog(String title, String text, @Nullable String details) {
		return new MessageDialog(DialogTypes.ERROR, title, text, details);
	}
}

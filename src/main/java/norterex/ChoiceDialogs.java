package norterex;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates the allow/deny dialogs of {@link Dialogs}: the allow button closes with 8 (with 2, the OK
 * result Dialogs.askYesNo reads, for create), the deny button with 4 and the optional cancel button
 * with 1. Must run on the event dispatch thread.
 */
final class ChoiceDialogs {
	private ChoiceDialogs() {
	}

	/**
	 * The type decides the icon; defaultAllow makes the allow button the default one, otherwise
	 * the deny button is. The check box, if any, is shown below the details.
	 */
	@NotNull
	public static DialogContent create(String title, String text, @Nullable String details, @NotNull DialogType type,
	                                   String allowText, String denyText, boolean defaultAllow, @Nullable JCheckBox cb) {
		ChoiceContent content = new ChoiceContent(type, title, text, details, allowText, denyText, defaultAllow, false, 2);
		content.setCheckBox(cb);
		return content;
	}

	/**
	 * A question with an additional cancel button when includeCancel is set.
	 */
	@NotNull
	static DialogContent createQuestion(String title, String text, @Nullable String details, String allowText,
	                                    String denyText, boolean defaultAllow, boolean includeCancel) {
		return new ChoiceContent(DialogTypes.QUESTION, title, text, details, allowText, denyText, defaultAllow, includeCancel, 8);
	}

	private static final class ChoiceContent extends MessageDialog {
		private final String allowText;
		private final String denyText;
		private final boolean defaultAllow;
		private final boolean includeCancel;
		private final int allowResult;

		ChoiceContent(DialogType type, String title, String text, @Nullable String details, String allowText, String denyText,
		              boolean defaultAllow, boolean includeCancel, int allowResult) {
			super(type, title, text, details);
			this.allowText = allowText;
			this.denyText = denyText;
			this.defaultAllow = defaultAllow;
			this.includeCancel = includeCancel;
			this.allowResult = allowResult;
		}

		protected JButton createButtons(@NotNull ButtonBar buttonBar, @NotNull MnemonicAssigner mnemonics) {
			JButton allowButton = createButton(allowText, allowResult, defaultAllow ? ButtonPlacement.DEFAULT : ButtonPlacement.SECONDARY,
			                                   buttonBar, mnemonics);
			JButton denyButton = createButton(denyText, 4, defaultAllow ? ButtonPlacement.SECONDARY : ButtonPlacement.DEFAULT, buttonBar, mnemonics);
			if (includeCancel) {
				createButton(CommonTexts.getCancelLabel(), 1, ButtonPlacement.CANCEL, buttonBar, mnemonics);
			}
			return defaultAllow ? allowButton : denyButton;
		}
	}
}

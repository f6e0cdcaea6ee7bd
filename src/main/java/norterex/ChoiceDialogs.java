package norterex;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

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
		return new ChoiceContent(title, text, details, type.getIcon(), allowText, denyText, defaultAllow, cb, false, 2);
	}

	/**
	 * A question with an additional cancel button when includeCancel is set.
	 */
	@NotNull
	static DialogContent createQuestion(String title, String text, @Nullable String details, String allowText,
	                                    String denyText, boolean defaultAllow, boolean includeCancel) {
		return new ChoiceContent(title, text, details, DialogTypes.QUESTION.getIcon(), allowText, denyText, defaultAllow,
		                         null, includeCancel, 8);
	}

	private static final class ChoiceContent extends DialogContent {
		private final JComponent component;
		private final JButton defaultButton;

		ChoiceContent(String title, String text, @Nullable String details, @Nullable Icon icon, String allowText,
		              String denyText, boolean defaultAllow, @Nullable JCheckBox cb, boolean includeCancel, int allowResult) {
			setTitle(title);
			Insets insets = DialogSpaces.getCurrent().getDialogInsets();
			JPanel texts = new JPanel();
			texts.setLayout(new BoxLayout(texts, BoxLayout.Y_AXIS));
			texts.add(createText(text, true));
			if (details != null) {
				texts.add(Box.createVerticalStrut(DialogSpaces.getCurrent().getVerticalGap()));
				texts.add(createText(details, false));
			}
			if (cb != null) {
				texts.add(Box.createVerticalStrut(DialogSpaces.getCurrent().getSectionGap()));
				cb.setAlignmentX(0f);
				texts.add(cb);
			}
			JButton allowButton = new JButton(new ResultAction(this, allowText, allowResult));
			JButton denyButton = new JButton(new ResultAction(this, denyText, 4));
			ButtonBar buttonBar = new ButtonBar();
			// The default button goes first, so the bar picks it as its default.
			if (defaultAllow) {
				buttonBar.addButton(allowButton, ButtonPlacement.DEFAULT);
				buttonBar.addButton(denyButton, ButtonPlacement.SECONDARY);
			}
			else {
				buttonBar.addButton(denyButton, ButtonPlacement.DEFAULT);
				buttonBar.addButton(allowButton, ButtonPlacement.SECONDARY);
			}
			if (includeCancel) {
				buttonBar.addButton(new JButton(new ResultAction(this, Localizer2.getCancelLabel(), 1)), ButtonPlacement.CANCEL);
			}
			defaultButton = defaultAllow ? allowButton : denyButton;
			JPanel panel = new JPanel(new BorderLayout(insets.left, insets.top));
			panel.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
			if (icon != null) {
				JLabel iconLabel = new JLabel(icon);
				iconLabel.setVerticalAlignment(JLabel.TOP);
				panel.add(iconLabel, BorderLayout.WEST);
			}
			panel.add(texts, BorderLayout.CENTER);
			panel.add(buttonBar.build(), BorderLayout.SOUTH);
			component = panel;
		}

		private static JComponent createText(String text, boolean bold) {
			JTextArea area = new JTextArea(text);
			area.setEditable(false);
			area.setOpaque(false);
			area.setLineWrap(true);
			area.setWrapStyleWord(true);
			area.setColumns(40);
			area.setBorder(null);
			Font font = UIManager.getFont("Label.font");
			if (font != null) {
				area.setFont(bold ? font.deriveFont(Font.BOLD) : font);
			}
			area.setAlignmentX(0f);
			return area;
		}

		@NotNull
		@Override
		public JComponent getComponent() {
			return component;
		}

		@Override
		protected JButton getDefaultButton() {
			return defaultButton;
		}
	}

	/**
	 * A button action that closes the dialog with a fixed result.
	 */
	private static final class ResultAction extends AbstractAction {
		private final DialogContent content;
		private final int result;

		ResultAction(DialogContent content, String text, int result) {
			super(text);
			this.content = content;
			this.result = result;
		}

		public void actionPerformed(ActionEvent e) {
			content.close(result);
		}
	}
}

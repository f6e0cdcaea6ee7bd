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
		return new MessageContent(title, text, details, UIManager.getIcon("OptionPane.informationIcon"), cb);
	}

	/**
	 * A warning message.
	 */
	@NotNull
	public static DialogContent createSimpleDialog(String title, String text, @Nullable String details) {
		return new MessageContent(title, text, details, UIManager.getIcon("OptionPane.warningIcon"), null);
	}

	/**
	 * An error message.
	 */
	@NotNull
	public static DialogContent createAltDialog(String title, String text, @Nullable String details) {
		return new MessageContent(title, text, details, UIManager.getIcon("OptionPane.errorIcon"), null);
	}

	private static final class MessageContent extends DialogContent {
		private final JComponent component;
		private final JButton okButton;

		MessageContent(String title, String text, @Nullable String details, @Nullable Icon icon, @Nullable JCheckBox cb) {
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
			okButton = new JButton(new AbstractAction(Localizer2.getOkLabel()) {
				public void actionPerformed(ActionEvent e) {
					close(2);
				}
			});
			ButtonBar buttonBar = new ButtonBar();
			buttonBar.addButton(okButton, ButtonPlacement.DEFAULT);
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
			return okButton;
		}
	}
}

package norterex;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A message with the icon of its kind, the text, optional details and buttons that subclasses
 * choose; by default one OK button that closes with 2.
 */
public class MessageDialog extends DialogContent {
	public static final DialogType DEFAULT_KIND = new DialogType("Information", "OptionPane.informationIcon");
	public static final DialogType QUESTION = DialogTypes.QUESTION;
	public static final DialogType WARNING = DialogTypes.WARNING;
	public static final DialogType ERROR_TYPE = DialogTypes.ERROR;

	private final DialogType type;
	private final String text;
	@Nullable
	private final String details;
	private final DialogButtons buttons = new DialogButtons();
	private boolean cancelable = true;
	@Nullable
	private JCheckBox checkBox;
	private JComponent component;
	private JButton defaultButton;

	public MessageDialog(@NotNull DialogType type, String title, @NotNull String text, @Nullable String details) {
		this.type = type;
		this.text = text;
		this.details = details;
		setTitle(title);
	}

	/**
	 * Without cancel, Escape and closing the window do nothing; one of the buttons must be
	 * pressed.
	 */
	public final void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/**
	 * A check box shown below the details, or null for none.
	 */
	public final void setCheckBox(@Nullable JCheckBox checkBox) {
		this.checkBox = checkBox;
	}

	/**
	 * Fills the bar and returns the default button.
	 */
	protected JButton createButtons(@NotNull ButtonBar buttonBar, @NotNull MnemonicAssigner mnemonics) {
		return createButton(CommonTexts.okLabel(), 2, ButtonPlacement.DEFAULT, buttonBar, mnemonics);
	}

	/**
	 * A button that closes the dialog with the result.
	 */
	@NotNull
	protected final JButton createButton(@NotNull String label, int result, @NotNull ButtonPlacement placement, @NotNull ButtonBar buttonBar,
			@Nullable MnemonicAssigner mnemonics) {
		return buttons.create(label, result, placement, this, buttonBar, mnemonics);
	}

	/**
	 * A button that runs the action and leaves the dialog open.
	 */
	@NotNull
	protected final JButton addActionButton(@NotNull Action action, @NotNull ButtonPlacement placement, @NotNull ButtonBar buttonBar,
			@Nullable MnemonicAssigner mnemonics) {
		final JButton button = buttonBar.addButton(action, placement);
		if (mnemonics != null) {
			mnemonics.addButton(button);
		}
		return button;
	}

	/**
	 * The icon, the text in bold, the details and the check box below it.
	 */
	@NotNull
	protected JComponent createContent() {
		final Insets insets = DialogSpaces.getCurrent().getDialogInsets();
		final JPanel texts = new JPanel();
		texts.setOpaque(false);
		texts.setLayout(new BoxLayout(texts, BoxLayout.Y_AXIS));
		texts.add(createText(text, true));
		if (details != null) {
			texts.add(Box.createVerticalStrut(DialogSpaces.getCurrent().getVerticalGap()));
			texts.add(createText(details, false));
		}
		if (checkBox != null) {
			texts.add(Box.createVerticalStrut(DialogSpaces.getCurrent().getSectionGap()));
			checkBox.setAlignmentX(0f);
			texts.add(checkBox);
		}
		final JPanel panel = new JPanel(new BorderLayout(insets.left, 0));
		panel.setOpaque(false);
		panel.add(DialogTypes.icon(type), BorderLayout.WEST);
		panel.add(texts, BorderLayout.CENTER);
		return panel;
	}

	@NotNull
	@Override
	public final JComponent getComponent() {
		if (component == null) {
			final Insets insets = DialogSpaces.getCurrent().getDialogInsets();
			final JComponent content = createContent();
			final ButtonBar buttonBar = new ButtonBar();
			final MnemonicAssigner mnemonics = MnemonicAssigner.create();
			defaultButton = createButtons(buttonBar, mnemonics);
			mnemonics.assign();
			final JPanel panel = new JPanel(new BorderLayout(0, insets.top));
			panel.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
			panel.add(content, BorderLayout.CENTER);
			panel.add(buttonBar.build(), BorderLayout.SOUTH);
			component = panel;
		}
		return component;
	}

	@Override
	protected JButton getDefaultButton() {
		getComponent();
		return defaultButton;
	}

	@Override
	protected JComponent getInitialFocus() {
		return getDefaultButton();
	}

	@Override
	protected void onCancel() {
		if (cancelable) {
			super.onCancel();
		}
	}

	private static JComponent createText(String text, boolean bold) {
		final JTextArea area = new JTextArea(text);
		area.setEditable(false);
		area.setOpaque(false);
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setColumns(40);
		area.setBorder(null);
		final Font font = UIManager.getFont("Label.font");
		if (font != null) {
			area.setFont(bold ? font.deriveFont(Font.BOLD) : font);
		}
		// Laid out once at its column width, so that its preferred height counts the wrapped lines,
		// and kept as its minimum: else the minimum counts the text wrapped at width 0, a letter a line.
		area.setSize(area.getFontMetrics(area.getFont()).charWidth('m') * area.getColumns(), Short.MAX_VALUE);
		area.setMinimumSize(area.getPreferredSize());
		area.setAlignmentX(0f);
		return area;
	}
}

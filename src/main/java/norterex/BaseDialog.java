package norterex;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Standard dialog: a header with title, hint and icon, the content built by
 * {@link #buildPanel()} and a button bar with OK and Cancel. OK is enabled only while every field
 * bound in {@link #getBindings()} is valid.
 */
public abstract class BaseDialog extends DialogContent {
	@Nullable
	private final String header;
	@Nullable
	private final Icon icon;
	private final JLabel hintLabel = new JLabel();
	private final JLabel warningLabel = new JLabel();
	private final OkAction okAction = new OkAction();
	private boolean inputValid = true;
	private final JButton okButton = new JButton(okAction);
	private final ButtonBar buttonBar = new ButtonBar();
	private final BindingRegistry bindings;
	private JButton defaultButton;
	private JComponent component;

	protected BaseDialog() {
		this(null, null, null);
	}

	protected BaseDialog(@Nullable String header, @Nullable String hint) {
		this(header, hint, null);
	}

	protected BaseDialog(@Nullable String header, @Nullable String hint, @Nullable Icon icon) {
		this.header = header;
		this.icon = icon;
		setHint(hint);
		warningLabel.setVisible(false);
		warningLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
		bindings = new BindingRegistry();
		bindings.addListener(new FieldListener() {
			public void onChange(@NotNull FieldSpec field) {
				updateInputState();
			}
		});
	}

	/**
	 * Builds the content between header and buttons.
	 */
	@NotNull
	protected abstract JComponent buildPanel();

	/**
	 * Fills the button bar and returns the default button. By default OK and Cancel.
	 */
	protected JButton createButton(@NotNull ButtonBar buttonBar) {
		buttonBar.addButton(okButton, ButtonPlacement.DEFAULT);
		buttonBar.addButton(new JButton(new CancelAction()), ButtonPlacement.CANCEL);
		return okButton;
	}

	@NotNull
	@Override
	public final JComponent getComponent() {
		if (component == null) {
			component = buildComponent();
			updateInputState();
		}
		return component;
	}

	@Override
	protected JButton getDefaultButton() {
		getComponent();
		return defaultButton;
	}

	@NotNull
	public final JButton getOkButton() {
		return okButton;
	}

	@NotNull
	public final ButtonBar getButtonBar() {
		return buttonBar;
	}

	@NotNull
	public final BindingRegistry getBindings() {
		return bindings;
	}

	public final void setHint(@Nullable String hint) {
		hintLabel.setText(hint);
		hintLabel.setVisible(hint != null);
	}

	/**
	 * Shows a warning below the hint; null removes it.
	 */
	public final void setWarning(@Nullable String warning) {
		warningLabel.setText(warning);
		warningLabel.setVisible(warning != null);
	}

	/**
	 * The OK action; it is enabled while the input is valid and it is not switched off here.
	 */
	@NotNull
	public final BaseAction getActionButton() {
		return okAction;
	}

	public final void setOkEnabled(boolean enabled) {
		okAction.setBaseEnabled(enabled);
	}

	/**
	 * With true, OK stays enabled whatever the bound fields hold; pressing it still validates.
	 */
	protected boolean isOkAlwaysEnabled() {
		return false;
	}

	/**
	 * True if every bound field is valid.
	 */
	public final boolean isInputValid() {
		try {
			bindings.validate();
			return true;
		}
		catch (ValidationException ex) {
			return false;
		}
	}

	/**
	 * OK was pressed with valid input; closes the dialog with 2.
	 */
	protected void onOk() {
		close(2);
	}

	/**
	 * OK was pressed: runs {@link #onOk()} if the input is valid, otherwise shows why it is not.
	 */
	protected void confirm() {
		if (isInputValid()) {
			onOk();
		}
		else {
			updateInputState();
		}
	}

	final void updateInputState() {
		try {
			bindings.validate();
			inputValid = true;
			setWarning(null);
		}
		catch (ValidationException ex) {
			inputValid = false;
			setWarning(ex.getMessage());
		}
		okAction.updateEnabled();
	}

	private JComponent buildComponent() {
		Insets insets = DialogSpaces.getCurrent().getDialogInsets();
		JPanel panel = new JPanel(new BorderLayout());
		if (header != null) {
			JPanel headerPanel = new JPanel(new BorderLayout(insets.left, 0));
			headerPanel.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
			JPanel texts = new JPanel();
			texts.setOpaque(false);
			texts.setLayout(new BoxLayout(texts, BoxLayout.Y_AXIS));
			JLabel headerLabel = new JLabel(header);
			headerLabel.setFont(headerLabel.getFont().deriveFont(Font.BOLD));
			texts.add(headerLabel);
			texts.add(hintLabel);
			texts.add(warningLabel);
			headerPanel.add(texts, BorderLayout.CENTER);
			if (icon != null) {
				headerPanel.add(new JLabel(icon), BorderLayout.EAST);
			}
			JPanel north = new JPanel(new BorderLayout());
			north.add(headerPanel, BorderLayout.CENTER);
			north.add(new JSeparator(), BorderLayout.SOUTH);
			panel.add(north, BorderLayout.NORTH);
		}
		JComponent content = buildPanel();
		JPanel center = new JPanel(new BorderLayout());
		center.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
		center.add(content, BorderLayout.CENTER);
		if (header == null) {
			center.add(warningLabel, BorderLayout.SOUTH);
		}
		panel.add(center, BorderLayout.CENTER);
		defaultButton = createButton(buttonBar);
		JComponent buttons = buttonBar.build();
		buttons.setBorder(BorderFactory.createEmptyBorder(0, insets.left, insets.bottom, insets.right));
		panel.add(buttons, BorderLayout.SOUTH);
		return panel;
	}

	private final class OkAction extends BaseAction {
		OkAction() {
			super(CommonTexts.getOkLabel());
		}

		protected boolean canEnable() {
			return inputValid || isOkAlwaysEnabled();
		}

		public void doAction() {
			confirm();
		}
	}

	private final class CancelAction extends AbstractAction {
		CancelAction() {
			super(CommonTexts.getCancelLabel());
		}

		public void actionPerformed(ActionEvent e) {
			onCancel();
		}
	}
}

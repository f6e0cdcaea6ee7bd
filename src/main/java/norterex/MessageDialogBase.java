package norterex;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog of a center panel and a button bar, both built by the subclass; the action button it
 * returns gets the focus once the window is open.
 */
public abstract class MessageDialogBase extends DialogContent {
	private JComponent component;
	private JButton actionButton;

	protected MessageDialogBase() {
	}

	/**
	 * Fills the bar and returns the button that gets the focus.
	 */
	@NotNull
	protected abstract JButton createActionButton(@NotNull ButtonBar buttonBar);

	@NotNull
	protected abstract JComponent createCenterPanel();

	/**
	 * Runs once the window is open; the root pane is there then.
	 */
	protected void initialize() {
		if (actionButton != null) {
			actionButton.requestFocusInWindow();
		}
	}

	/**
	 * The root pane of the dialog's window, or null while it is not shown.
	 */
	@Nullable
	public JRootPane getRootPane() {
		return getComponent().getRootPane();
	}

	@NotNull
	@Override
	public final JComponent getComponent() {
		if (component == null) {
			final Insets insets = DialogSpaces.getCurrent().getDialogInsets();
			final JComponent center = createCenterPanel();
			final ButtonBar buttonBar = new ButtonBar();
			actionButton = createActionButton(buttonBar);
			final JPanel panel = new JPanel(new BorderLayout(0, insets.top));
			panel.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
			panel.add(center, BorderLayout.CENTER);
			panel.add(buttonBar.build(), BorderLayout.SOUTH);
			component = panel;
		}
		return component;
	}

	@Override
	protected void onOpen() {
		initialize();
	}
}

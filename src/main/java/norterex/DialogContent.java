package norterex;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The content of a modal dialog. A {@link ParentWindow} shows it; it closes itself with a result
 * code: 1 cancel, 2 OK, 4 deny and 8 allow.
 */
public abstract class DialogContent {
	private String title;
	private int result = 1;
	private JDialog window;
	private boolean listenersBound;
	@Nullable
	private FrameState frameState;
	private boolean resizable = true;

	@NotNull
	public abstract JComponent getComponent();

	/**
	 * Called once, before the dialog is first shown.
	 */
	protected void bindListeners() {
	}

	/**
	 * Called whenever the dialog closes, with its result code.
	 */
	protected void onResult(int result) {
	}

	/**
	 * Closing the window or pressing Escape cancels.
	 */
	protected void onCancel() {
		close(1);
	}

	/**
	 * Called when the dialog's window has opened.
	 */
	protected void onOpen() {
	}

	/**
	 * The button pressed by Enter, or null.
	 */
	@Nullable
	protected JButton getDefaultButton() {
		return null;
	}

	/**
	 * The component that gets the focus when shown, or null.
	 */
	@Nullable
	protected JComponent getInitialFocus() {
		return null;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		if (window != null) {
			window.setTitle(title);
		}
	}

	/**
	 * The window while the dialog is shown, otherwise null.
	 */
	@Nullable
	public Window getWindow() {
		return window;
	}

	public int getResult() {
		return result;
	}

	/**
	 * The dialog opens at the bounds stored here and stores its bounds again when it closes.
	 */
	public void setFrameState(@Nullable FrameState frameState) {
		this.frameState = frameState;
	}

	/**
	 * Whether the user may resize the dialog; takes effect when it is shown.
	 */
	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	public void close(int result) {
		this.result = result;
		onResult(result);
		if (window != null) {
			if (frameState != null) {
				frameState.setBounds(window.getBounds());
			}
			window.setVisible(false);
			window.dispose();
		}
	}

	/**
	 * Shows the dialog modally in front of the owner and returns its result code once it is
	 * closed. Must be called on the event dispatch thread.
	 */
	public final int showModal(@Nullable Window owner) {
		EdtGuard.assertOnEdt();
		result = 1;
		final JDialog dialog = new JDialog(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				onCancel();
			}
		});
		dialog.getRootPane().registerKeyboardAction(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		dialog.setContentPane(getComponent());
		if (!listenersBound) {
			listenersBound = true;
			bindListeners();
		}
		dialog.getRootPane().setDefaultButton(getDefaultButton());
		dialog.setResizable(resizable);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		if (frameState != null && frameState.getBounds() != null) {
			dialog.setBounds(frameState.getBounds());
		}
		final JComponent focus = getInitialFocus();
		dialog.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				if (focus != null) {
					focus.requestFocusInWindow();
				}
				onOpen();
			}
		});
		window = dialog;
		try {
			dialog.setVisible(true);
		}
		finally {
			window = null;
			dialog.dispose();
		}
		return result;
	}

}

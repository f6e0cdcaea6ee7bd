/*
 * Builds a dialog body from a subclass's content pane, with a right-aligned Close button below it.
 * The resizable flag is applied to the enclosing Dialog when the body is added to it.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * A dialog that only informs: its content and a Close button.
 */
public abstract class StandardDialog extends DialogContent {
	private final JButton closeButton = new JButton( new CloseButtonAction( this ) );
	/**
	 * Resizable unless setResizable(false) is called before the dialog is shown.
	 */
	private boolean resizable = true;
	private JComponent component;

	@NotNull
	protected abstract JComponent createContentPane();

	/**
	 * Takes effect when the dialog is shown.
	 */
	public final void setResizable( boolean resizable ) {
		this.resizable = resizable;
	}

	@NotNull
	@Override
	public final JComponent getComponent() {
		// Built once and cached, so createContentPane runs only on the first call and every later
		// call returns the same panel.
		if ( component == null ) {
			final JPanel panel = new ResizingPanel( this );
			panel.setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8 ) );
			panel.add( createContentPane(), BorderLayout.CENTER );
			final JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT, 0, 0 ) );
			buttons.setBorder( BorderFactory.createEmptyBorder( 8, 0, 0, 0 ) );
			buttons.add( closeButton );
			panel.add( buttons, BorderLayout.SOUTH );
			component = panel;
		}
		return component;
	}

	@Override
	protected JButton getDefaultButton() {
		// Returning the Close button makes it this dialog's default button.
		return closeButton;
	}

	boolean isResizable() {
		return resizable;
	}

	private static final class ResizingPanel extends JPanel {
		private final StandardDialog dialog;

		ResizingPanel( StandardDialog dialog ) {
			super( new BorderLayout() );
			this.dialog = dialog;
		}

		@Override
		public void addNotify() {
			// addNotify runs when the panel joins a window, which is why setResizable only takes
			// effect then; a window that is not a Dialog is left as it is.
			super.addNotify();
			final Window window = SwingUtilities.getWindowAncestor( this );
			if ( window instanceof Dialog ) {
				((Dialog)window).setResizable( dialog.isResizable() );
			}
		}
	}

	private static final class CloseButtonAction extends AbstractAction {
		private final StandardDialog dialog;

		CloseButtonAction( StandardDialog dialog ) {
			super( CommonTexts.getCloseText() );
			this.dialog = dialog;
		}

		public void actionPerformed( ActionEvent e ) {
			dialog.close( 1 );
		}
	}
}

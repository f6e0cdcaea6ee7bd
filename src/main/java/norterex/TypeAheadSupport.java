package norterex;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * Provides the common type-ahead (aka quick-search) functionality to concrete component types.
 *
 * <p> To enable type-ahead for any component, install an instance on it. For example,
 * {@link TableTypeAhead#install(BaseTable, TableRowMatcher)}.
 */
public abstract class TypeAheadSupport {
	final JComponent component;
	private SearchPopup popup;

	protected abstract int getCurrentIndex();
	protected abstract void setCurrentIndex(int index);

	/**
	 * Finds the next match after the given start location.
	 *
	 * @param searchText The pattern to match; never <code>null</code>.
	 * @param start The index after which to start searching.
	 * @param direction 1 to search forward, -1 to search backward.
	 * @return The matching index, or -1 if there is no match.
	 */
	protected abstract int findMatch(@NotNull String searchText, int start, int direction);

	/// Constructs with the {@link JComponent} to be managed.
	protected TypeAheadSupport(@NotNull final JComponent component) {
		this.component = component;
		
		// Both pressed and typed events are needed: Ctrl or Cmd+V and navigation keys come as key
		// codes, and typed characters come as key chars.
		component.addKeyListener(new KeyForwarder(this));
		component.addPropertyChangeListener("enabled", new DisabledListener(this));
		component.addFocusListener(new FocusLostListener(this));
	}

	/**
	 * Updates the popup to use fresh information.
	 *
	 * <p> If the popup is showing, the
	 * {@linkplain #findMatch(String, int, int) match search} is performed again to update the
	 * current position.
	 */
	protected void refreshPopup() {
		// Does nothing when no search is in progress.
		if(popup == null) return;
		popup.refreshMatch();
	}

	/// Removes the visible pop-up.
	final void dismissPopup() {
		if(popup != null) {
			popup.removePopup();
			// Clearing the field lets the next typeable key open a new popup. Repeated calls are
			// harmless.
			popup = null;
		}
	}

	void handleKeyEvent(KeyEvent evt) {
		if(evt.isConsumed()) {
			return;
		}
		
		// While searching, modifier keys are not filtered here; the popup decides what each event
		// does.
		if(popup != null) {
			popup.processKeyEvent(evt);
			return;
		}

		final boolean controlOnly = (Platform.isMac()
		  ? evt.isMetaDown()
		  : evt.isControlDown());

		// Pasting starts a search with the clipboard text. The event is consumed even when the
		// clipboard holds no text, so the component never pastes it.
		if((controlOnly) && evt.getKeyCode() == KeyEvent.VK_V && evt.getID() == KeyEvent.KEY_PRESSED) {
			final Transferable contents = UiUtils.clipboardContents(this);

			if(contents != null) {
				try {
					showPopup(contents.getTransferData(DataFlavor.stringFlavor).toString());
				} catch(final UnsupportedFlavorException ignore) {
				} catch(final IOException ignore) {
				}
			}

			evt.consume();
		} else if(evt.isAltDown() | evt.isControlDown() | evt.isMetaDown()) {
			// leave other modifier shortcuts to the component
			return; 
		} else if(evt.getID() == KeyEvent.KEY_TYPED) {
			final char ch = evt.getKeyChar();

			if(isTypeableChar(ch)) {
				showPopup(String.valueOf(ch));
				evt.consume();
			}
		}
	}

	/**
	 * Only reached while popup is null, so no earlier popup needs removing.
	 */
	private void showPopup(@NotNull final String text) {
		final JRootPane rootPane = component.getRootPane();

		// A component not yet in a window has no layered pane to show the popup in.
		if(rootPane == null) {
			dismissPopup();
			return;
		}
		
		final JLayeredPane layeredPane = rootPane.getLayeredPane();
		
		popup = new SearchPopup(this, layeredPane, text, getCurrentIndex());

		final Dimension size = popup.getPreferredSize();
		final Point XY = component.getParent().getLocationOnScreen();

		SwingUtilities.convertPointFromScreen(XY, layeredPane);
		
		// Places the popup just above the parent's top edge. Example: parent top at y=40 and popup
		// height 24 gives y=16; parent top at y=10 gives -14, which is clamped to 0.
		XY.y -= size.height;

		if(XY.y < 0) {
			XY.y = 0;
		}

		popup.setLocation(XY);
	}
	
	/**
	 * Letters and digits of any script count. Beyond those, only printable ASCII from '!' to '~'
	 * counts, so space and control characters never start a search.
	 */
	private static boolean isTypeableChar(final char ch) {
		if(Character.isLetterOrDigit(ch)) {
			return true;
		}
		
		return (((ch) > ' ') && ((ch) < 0x7f));
	}
}

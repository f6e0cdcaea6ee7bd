package norterex;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Hides the hint of a search field while its input has the focus.
 */
class InputFocusListener implements FocusListener {
	final SearchField owner;

	InputFocusListener(final SearchField owner) {
		this.owner = owner;
	}

	public void focusGained(final FocusEvent event) {
		owner.suppressHint = true;
		owner.updateHint();
		// The tool field paints the focus ring of the whole search box.
		owner.toolField.repaint();
	}

	public void focusLost(final FocusEvent event) {
		owner.suppressHint = false;
		owner.updateHint();
		owner.toolField.repaint();
	}
}

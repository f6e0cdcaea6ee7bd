package norterex;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Every edit of the search text updates the hint and notifies the field's change listener.
 */
class InputDocumentListener implements DocumentListener {
	final SearchField owner;

	InputDocumentListener(final SearchField owner) {
		this.owner = owner;
	}

	public void insertUpdate(final DocumentEvent event) {
		changed();
	}

	public void removeUpdate(final DocumentEvent event) {
		changed();
	}

	public void changedUpdate(final DocumentEvent event) {
		changed();
	}

	private void changed() {
		owner.updateHint();
		owner.fireChanged();
	}
}

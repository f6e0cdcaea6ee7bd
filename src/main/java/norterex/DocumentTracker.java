package norterex;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Tells a file document's listeners when its text or its editor changes.
 */
final class DocumentTracker implements DocumentListener, Refreshable {
	private final FileDocument owner;

	DocumentTracker(FileDocument owner) {
		this.owner = owner;
	}

	public void refresh() {
		owner.notifyListeners();
	}

	public void insertUpdate(DocumentEvent e) {
		owner.notifyListeners();
	}

	public void removeUpdate(DocumentEvent e) {
		owner.notifyListeners();
	}

	public void changedUpdate(DocumentEvent e) {
	}
}

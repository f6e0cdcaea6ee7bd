/*
 * Forwards each list selection event, adjusting ones included, to the owning ChooserAction's
 * onSelectionChanged.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
	final ChooserAction owner;

	SelectionChangeListener(final ChooserAction owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(final ListSelectionEvent e) {
		this.owner.onSelectionChanged();
	}
}

/*
 * On any action event, queues a DiscardEditsTask through invokeLater, so the UndoSupport's history
 * is cleared only after the pending events have been processed.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class UndoDiscardListener implements ActionListener {
	UndoDiscardListener( UndoSupport _owner ) {
		owner = _owner;
	}
	public void actionPerformed( ActionEvent ev ) {
		SwingUtilities.invokeLater( new DiscardEditsTask( this ) );
	}
	final UndoSupport owner;
}

/*
 * Text field whose setText clears the owner's undo history afterwards, so the edits made by the
 * replacement cannot be undone.
 */
package norterex;

import javax.swing.JTextField;

final class UndoableTextField extends JTextField {
	UndoableTextField( UndoSupport _owner ) {
		owner = _owner;
	}
	@Override
	public void setText( String t ) {
		super.setText( t );
		owner.undoManager.discardAllEdits();
	}
	final UndoSupport owner;
}

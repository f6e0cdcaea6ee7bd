/*
 * Text area whose setText clears the owner's undo history afterwards, so replacing the text from
 * code cannot be undone.
 */
package norterex;

import javax.swing.JTextArea;

final class UndoableTextArea extends JTextArea {
	UndoableTextArea(UndoSupport _owner) {
		owner = _owner;
	}

	@Override
	public void setText(String t) {
		super.setText(t);
		owner.undoManager.discardAllEdits();
	}

	final UndoSupport owner;
}

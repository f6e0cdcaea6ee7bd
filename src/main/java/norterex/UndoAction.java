/*
 * Swing text action that calls its UndoSupport's undo whenever it is triggered, ignoring the event
 * and its source.
 */
package norterex;

import java.awt.event.ActionEvent;

import javax.swing.text.TextAction;

class UndoAction extends TextAction {
	UndoAction(UndoSupport _owner, String name) {
		super(name);
		owner = _owner;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		owner.undo();
	}

	final UndoSupport owner;
}

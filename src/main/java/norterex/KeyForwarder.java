/*
 * Passes pressed and typed key events to the owner's type-ahead handler, which opens or drives the
 * search popup.
 */
package norterex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyForwarder extends KeyAdapter {
	final TypeAheadSupport owner;

	KeyForwarder(final TypeAheadSupport owner) {
		this.owner = owner;
	}

	@Override public void keyPressed( final KeyEvent event) { owner.handleKeyEvent(event); }
	@Override public void keyTyped(final KeyEvent event) { owner.handleKeyEvent(event); }
}

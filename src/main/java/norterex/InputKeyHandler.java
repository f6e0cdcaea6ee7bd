package norterex;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Escape clears a search field that holds text; Down opens its popup menu when it has one.
 */
class InputKeyHandler extends KeyAdapter {
	final SearchField owner;

	InputKeyHandler(final SearchField owner) {
		this.owner = owner;
	}

	@Override
	public void keyPressed(final KeyEvent event) {
		if (event.getModifiersEx() != 0) {
			return;
		}
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE && owner.getSearchText() != null) {
			owner.setSearchText("");
			event.consume();
		}
		else if (event.getKeyCode() == KeyEvent.VK_DOWN && owner.popupMenu != null) {
			owner.popupMenu.show(owner.inputField, 0, owner.inputField.getHeight());
			event.consume();
		}
	}
}

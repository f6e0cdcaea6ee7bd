/*
 * Forwards clicks on the table to the hover handler, and puts back the saved cursor whenever the
 * pointer enters the table.
 */
package norterex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ClickListener extends MouseAdapter {
	final GraphHoverHandler handler;

	ClickListener(GraphHoverHandler handler) {
		this.handler = handler;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		handler.onClick(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		handler.restoreCursor();
	}
}

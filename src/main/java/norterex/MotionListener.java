/*
 * Forwards every pointer move over the table to the hover handler, which updates the cursor.
 */
package norterex;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class MotionListener extends MouseMotionAdapter {
	final GraphHoverHandler handler;

	MotionListener(GraphHoverHandler handler) {
		this.handler = handler;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		handler.updateHover(e);
	}
}

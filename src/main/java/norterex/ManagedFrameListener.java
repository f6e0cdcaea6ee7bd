/*
 * Forwards a frame's window opened, closed and activated events to its FrameManager through
 * notifyContextChanged; all other window events keep WindowAdapter's empty defaults.
 */
package norterex;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ManagedFrameListener extends WindowAdapter {
	final ManagedFrame frame;

	ManagedFrameListener(ManagedFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		frame.notifyContextChanged();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		frame.notifyContextChanged();
	}

	@Override
	public void windowActivated(WindowEvent e) {
		frame.notifyContextChanged();
	}
}

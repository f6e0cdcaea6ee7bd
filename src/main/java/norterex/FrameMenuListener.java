package norterex;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.MenuSelectionManager;

/**
 * Listener that registers the tracker with the menu selection manager while its frame is open.
 */
final class FrameMenuListener extends WindowAdapter {
    final MenuStatusTracker tracker;

    FrameMenuListener(MenuStatusTracker tracker) {
        super();
        this.tracker = tracker;
    }

    /**
     * Registration is bound to the frame's open and closed events. If the frame is already open at
     * install time, the tracker is never registered.
     */
    public void windowOpened(WindowEvent event) {
        MenuSelectionManager.defaultManager().addChangeListener(tracker);
    }

    public void windowClosed(WindowEvent event) {
        MenuSelectionManager.defaultManager().removeChangeListener(tracker);
    }
}

/*
 * Shows the short description of the selected menu item in a status line. The static install
 * method creates a tracker and adds a FrameMenuListener to the frame, which registers the tracker
 * with the default menu selection manager while the frame is open. On each selection change the
 * tracker reads the selected path and checks that it starts in the frame's menu bar or in a popup
 * invoked from inside the frame. It then passes the last item's "ShortDescription" client
 * property, or null, to the listener.
 */
package norterex;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;

/**
 * Class that delegates the menu descriptions to a status listener.
 */
public final class MenuStatusTracker implements ChangeListener {
    private final StatusLineListener listener;
    private final JFrame frame;

    /**
     * Installs a new status tracker for the given frame. It is removed automatically as soon as the
     * frame is closed.
     */
    public static MenuStatusTracker install(@NotNull JFrame frame, @NotNull StatusLineListener listener) {
        final MenuStatusTracker tracker = new MenuStatusTracker(listener, frame);

        // Registration with the menu selection manager happens only through this listener's window
        // events, so the tracker is inactive until the frame opens.
        frame.addWindowListener(new FrameMenuListener(tracker));

        return tracker;
    }

    private MenuStatusTracker(@NotNull StatusLineListener listener, @NotNull JFrame frame) {
        this.listener = listener;
        this.frame = frame;
    }

    public void stateChanged(ChangeEvent event) {
        final MenuElement[] currentPath = MenuSelectionManager.defaultManager().getSelectedPath();
        final String originalDescription = findDescription(currentPath);

        // Called on every selection change, including when menus close, so null is passed on to
        // clear the status.
        listener.setStatus(originalDescription);
    }

    private String findDescription(MenuElement[] currentPath) {
        // Paths shorter than two elements hold no item below the root menu bar or popup.
        if(currentPath == null || currentPath.length < 2) {
            return null;
        }

        if(!isInFrameMenu(currentPath)) {
            return null;
        }

        if(!(currentPath[currentPath.length - 1] instanceof JMenuItem)) {
            return null;
        }

        // Items without this client property give null, which clears the status just like an
        // unrelated selection.
        return (String)((JMenuItem)currentPath[currentPath.length - 1]).getClientProperty("ShortDescription");
    }

    private boolean isInFrameMenu(MenuElement[] currentPath) {
        final MenuElement base = currentPath[0];

        // Identity comparison: only this frame's own menu bar counts, not the bar of another
        // frame.
        if(base == frame.getJMenuBar()) {
            return true;
        }

        if(base instanceof JPopupMenu) {
            final Component invoker = ((JPopupMenu)base).getInvoker();
            // A popup belongs to the frame only if the component that invoked it sits inside this
            // frame.
            return invoker != null && SwingUtilities.getWindowAncestor(invoker) == frame;
        }

        return false;
    }

}

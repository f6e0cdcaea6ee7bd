/*
 * Maximize and restore action that follows whichever dockable frame currently has focus. On each
 * focus change it looks up the frame by the focus tracker's current name, moves its
 * maximized-property listener to that frame, then relabels itself and updates its enabled state. A
 * maximized change on the tracked frame also relabels it.
 */
package norterex;

import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockableFrame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.jetbrains.annotations.NotNull;

final class MaximizeToggleAction extends BaseAction implements PropertyChangeListener, FocusGroupListener {

    private final FocusTracker perspective;
    private final DefaultDockingManager dockingManager;
    private DockableFrame frame;

    public MaximizeToggleAction(@NotNull FocusTracker perspective, @NotNull DefaultDockingManager dockingManager) {

        this.perspective = perspective;
        this.dockingManager = dockingManager;
        perspective.addListener(this);
        // Called with null only to pick up the tracker's current frame and initial label; the
        // argument is not read.
        onFocusChanged(null);
    }


    @Override
    public void onFocusChanged(FocusGroup newFocus) {
        updateFrame();
        refresh();
    }

    public void propertyChange(PropertyChangeEvent event) {
        if (!"maximized".equals(event.getPropertyName()))
            return;
        refresh();
    }

    @Override
    public void doAction() {

        frame.getMaximizeAction().actionPerformed(null);
    }

    @Override
    protected boolean canEnable() {
        // Disabled whenever no frame is tracked, that is, when nothing has focus or the name has
        // no frame.
        return super.canEnable() && frame != null;
    }

    private void refresh() {
        if (frame != null)
            setName(frame.isMaximized() ? "Restore" : "Maximize");
        updateEnabled();
    }

    private void updateFrame() {
        DockableFrame oldFrame = frame;
        String frameName = perspective.getCurrentName();
        frame = frameName != null ? dockingManager.getFrame(frameName) : null;
        // The same frame, including null to null, needs no listener change.
        if (oldFrame == frame)
            return;
        if (oldFrame != null) {
            oldFrame.removePropertyChangeListener("maximized", this);
        }
        if (frame != null) {
            frame.addPropertyChangeListener("maximized", this);
        }
    }
}

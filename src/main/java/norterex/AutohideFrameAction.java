/*
 * Toggles JIDE auto-hide on one dockable frame by calling the frame's own autohide action, and
 * relabels itself as Auto-hide or Dock each time the base class reports a frame event.
 */
package norterex;

import com.jidesoft.docking.DockableFrame;

import javax.swing.UIManager;

final class AutohideFrameAction extends DockableFrameAction {

    public AutohideFrameAction(DockableFrame frame) {
        super(frame);
    }

    @Override
    protected void performAction(DockableFrame frame) {
        frame.getAutohideAction().actionPerformed(null);
    }

    @Override
    protected void updateFrame(DockableFrame frame) {
        // Auto-hide is offered only while the frame is neither auto-hidden nor popped out from the
        // auto-hide bar; either auto-hide state offers Dock instead.
        if (!frame.isAutohide() && !frame.isAutohideShowing()) {
            setName("Auto-hide");
            setShortDescription("Auto-hide");
            setSmallIcon(UIManager.getDefaults().getIcon("DockableFrameTitlePane.autohideIcon"));
        } else {
            setName("Dock");
            setShortDescription("Dock");
            setSmallIcon(UIManager.getDefaults().getIcon("DockableFrameTitlePane.stopAutohideIcon"));
        }
    }
}

/*
 * Maximizes or restores one dockable frame through the frame's own JIDE maximize action. Each time
 * the base class reports a frame event, it sets its name, tooltip and icon to Restore or Maximize
 * according to isMaximized.
 */
package norterex;

import com.jidesoft.docking.DockableFrame;

import javax.swing.UIManager;

final class MaximizeFrameAction extends DockableFrameAction {

    public MaximizeFrameAction(DockableFrame frame) {
        super(frame);
    }

    @Override
    protected void performAction(DockableFrame frame) {

        frame.getMaximizeAction().actionPerformed(null);
    }

    @Override
    protected void updateFrame(DockableFrame frame) {

        if (frame.isMaximized()) {
            setName("Restore");
            setShortDescription("Restore");
            setSmallIcon(UIManager.getDefaults().getIcon("DockableFrameTitlePane.restoreIcon"));
        } else {
            setName("Maximize");
            setShortDescription("Maximize");
            setSmallIcon(UIManager.getDefaults().getIcon("DockableFrameTitlePane.maximizeIcon"));
        }
    }
}

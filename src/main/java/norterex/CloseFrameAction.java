/*
 * Closes one dockable frame through its JIDE close action; its name, tooltip and icon are fixed,
 * so frame events leave them unchanged.
 */
package norterex;

import com.jidesoft.docking.DockableFrame;

import javax.swing.UIManager;

final class CloseFrameAction extends DockableFrameAction {

    public CloseFrameAction(DockableFrame frame) {
        super(frame);
    }

    @Override
    protected void performAction(DockableFrame frame) {
        frame.getCloseAction().actionPerformed(null);
    }

    @Override
    protected void updateFrame(DockableFrame frame) {
        setName("Close");
        setShortDescription("Close");
        setSmallIcon(UIManager.getDefaults().getIcon("DockableFrameTitlePane.hideIcon"));
    }
}

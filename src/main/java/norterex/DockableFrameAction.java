/*
 * Base for actions bound to a single JIDE dockable frame. The constructor registers the action as
 * the frame's listener and calls updateFrame once. Every frame event afterwards calls updateFrame
 * again, letting subclasses refresh name, tooltip and icon. doAction always forwards to
 * performAction with the same frame.
 */
package norterex;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;

/**
 * Action for a JIDE {@link com.jidesoft.docking.DockableFrame}.
 */
abstract class DockableFrameAction extends BaseAction implements DockableFrameListener {

    /**
     * The frame is fixed for the action's lifetime; the listener added to it in the constructor is
     * not removed anywhere in this class.
     */
    private final DockableFrame frame;

    protected DockableFrameAction(DockableFrame frame) {
        this.frame = frame;
        frame.addDockableFrameListener(this);
        // updateFrame runs from the superclass constructor, before a subclass constructor body
        // runs, so subclass overrides must not rely on their own fields being set.
        updateFrame(frame);
    }

    @Override
    public final void doAction() {
        performAction(frame);
    }

    protected abstract void performAction(DockableFrame frame);

    protected abstract void updateFrame(DockableFrame frame);

    public final void dockableFrameAdded(DockableFrameEvent event) {
        updateFrame(frame);
    }

    public final void dockableFrameAutohidden(DockableFrameEvent event) {
        updateFrame(frame);
    }

    public final void dockableFrameAutohideShowing(DockableFrameEvent event) {
        updateFrame(frame);
    }

    public final void dockableFrameDeactivated(DockableFrameEvent event) {
        updateFrame(frame);
    }

    public final void dockableFrameDocked(DockableFrameEvent event) {
        updateFrame(frame);
    }

    public final void dockableFrameFloating(DockableFrameEvent event) {
        updateFrame(frame);
    }

    public final void dockableFrameHidden(DockableFrameEvent event) {
        updateFrame(frame);
    }

    public final void dockableFrameMaximized(DockableFrameEvent event) {
        updateFrame(frame);
    }

    public final void dockableFrameRemoved(DockableFrameEvent event) {
        updateFrame(frame);
    }

    public final void dockableFrameRestored(DockableFrameEvent event) {
        updateFrame(frame);
    }

    public final void dockableFrameShown(DockableFrameEvent event) {
        updateFrame(frame);
    }

    public final void dockableFrameTabHidden(DockableFrameEvent event) {
        updateFrame(frame);
    }

    public final void dockableFrameTabShown(DockableFrameEvent event) {
        updateFrame(frame);
    }

    public final void dockableFrameActivated(DockableFrameEvent event) {
        updateFrame(frame);
    }

    /**
     * Unlike the other event handlers, this one is not final and may be overridden.
     */
    public void dockableFrameTransferred(DockableFrameEvent event) {
        updateFrame(frame);
    }
}

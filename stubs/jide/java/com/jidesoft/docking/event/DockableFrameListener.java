// Stand-in for JIDE's com.jidesoft.docking.event.DockableFrameListener (commercial JIDE docking
// framework, not served by any registry): the callbacks the stand-in DefaultDockingManager fires.
package com.jidesoft.docking.event;

import java.util.EventListener;

/**
 * Fifteen callbacks, one per dockable-frame change, each given an event whose source is the frame
 * concerned.
 */
public interface DockableFrameListener extends EventListener {
	void dockableFrameAdded(DockableFrameEvent event);

	void dockableFrameRemoved(DockableFrameEvent event);

	void dockableFrameShown(DockableFrameEvent event);

	void dockableFrameHidden(DockableFrameEvent event);

	void dockableFrameDocked(DockableFrameEvent event);

	void dockableFrameFloating(DockableFrameEvent event);

	void dockableFrameAutohidden(DockableFrameEvent event);

	void dockableFrameAutohideShowing(DockableFrameEvent event);

	void dockableFrameActivated(DockableFrameEvent event);

	void dockableFrameDeactivated(DockableFrameEvent event);

	void dockableFrameTabShown(DockableFrameEvent event);

	void dockableFrameTabHidden(DockableFrameEvent event);

	void dockableFrameMaximized(DockableFrameEvent event);

	void dockableFrameRestored(DockableFrameEvent event);

	void dockableFrameTransferred(DockableFrameEvent event);
}

// Stand-in for JIDE's com.jidesoft.docking.event.DockableFrameEvent (commercial JIDE docking
// framework, not served by any registry).
package com.jidesoft.docking.event;

import java.util.EventObject;

import com.jidesoft.docking.DockableFrame;

public class DockableFrameEvent extends EventObject {
	public DockableFrameEvent(DockableFrame frame) {
		super(frame);
	}

	public DockableFrame getDockableFrame() {
		return (DockableFrame) getSource();
	}
}

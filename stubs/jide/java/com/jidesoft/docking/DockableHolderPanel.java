// Stand-in for JIDE's com.jidesoft.docking.DockableHolderPanel (commercial JIDE docking framework,
// not served by any registry): the panel that shows a docking manager's frames and workspace.
package com.jidesoft.docking;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

public class DockableHolderPanel extends JPanel {
	private final DefaultDockingManager dockingManager;

	public DockableHolderPanel(RootPaneContainer container) {
		super(new BorderLayout());
		this.dockingManager = new DefaultDockingManager(this);
	}

	public DefaultDockingManager getDockingManager() {
		return dockingManager;
	}
}

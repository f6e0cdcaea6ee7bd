// Stand-in for JIDE's com.jidesoft.docking.DockableHolderPanel (commercial JIDE docking framework,
// not served by any registry): the panel that shows a docking manager's frames and workspace.
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

public class DockableHolderPanel extends JPanel {
	private final DefaultDockingManager dockingManager;

	public DockableHolderPanel(RootPaneContainer container) {
		super(new BorderLayout());
		this.dockingManager = new DefaultDockingManager(this);
	}

	/**
	 * What its frames' and workspace's minimums need, not a minimum fixed from the content's
	 * preferred size.
	 */
	@Override
	public Dimension getMinimumSize() {
		return getLayout().minimumLayoutSize(this);
	}

	public DefaultDockingManager getDockingManager() {
		return dockingManager;
	}
}

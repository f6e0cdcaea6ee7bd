// Stand-in for JIDE's com.jidesoft.docking.Workspace (commercial JIDE docking framework, not served
// by any registry): the central area around which the dockable frames are laid out.
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class Workspace extends JPanel {
	private Component defaultFocusComponent;

	public Workspace() {
		super(new BorderLayout());
	}

	public void setDefaultFocusComponent(Component component) {
		this.defaultFocusComponent = component;
	}

	public Component getDefaultFocusComponent() {
		return defaultFocusComponent;
	}
}

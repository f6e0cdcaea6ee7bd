// Stand-in for JIDE's com.jidesoft.plaf.basic.BasicDockableFrameTitlePane (commercial JIDE docking
// framework, not served by any registry): the title bar of a stand-in DockableFrame.
package com.jidesoft.plaf.basic;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BasicDockableFrameTitlePane extends JPanel {
	private JComponent titleComponent = new JLabel();

	public BasicDockableFrameTitlePane() {
		super(new BorderLayout());
		add(titleComponent, BorderLayout.CENTER);
	}

	public void setTitle(String title) {
		if (titleComponent instanceof JLabel)
			((JLabel) titleComponent).setText(title);
	}

	public void setTitleComponent(JComponent component) {
		remove(titleComponent);
		titleComponent = component;
		add(component, BorderLayout.CENTER);
		revalidate();
	}
}

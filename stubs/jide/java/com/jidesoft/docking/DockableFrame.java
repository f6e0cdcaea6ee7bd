// Stand-in for JIDE's com.jidesoft.docking.DockableFrame (commercial JIDE docking framework, not
// served by any registry): a titled panel that the stand-in DefaultDockingManager docks at a side of
// the workspace, in tabs with the other frames of that side, and can hide, auto-hide or maximize.
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.jidesoft.docking.event.DockableFrameEvent;
import com.jidesoft.docking.event.DockableFrameListener;
import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;

public class DockableFrame extends JPanel {
	private final Icon frameIcon;
	private final DockContext context = new DockContext();
	private final BasicDockableFrameTitlePane titlePane = new BasicDockableFrameTitlePane();
	private final List<DockableFrameListener> listeners = new ArrayList<>();
	private Container contentPane = new JPanel();
	private String key;
	private String title;
	private String tabTitle;
	private String sideTitle;
	private boolean showContextMenu = true;
	private int availableButtons = -1;
	DefaultDockingManager manager;

	private final Action maximizeAction = new AbstractAction("Maximize") {
		public void actionPerformed(ActionEvent e) {
			if (manager != null)
				manager.toggleMaximized(DockableFrame.this);
		}
	};

	private final Action autohideAction = new AbstractAction("Autohide") {
		public void actionPerformed(ActionEvent e) {
			if (manager != null)
				manager.setState(DockableFrame.this, isAutohide() ? DockContext.STATE_FRAMEDOCKED : DockContext.STATE_AUTOHIDE);
		}
	};

	private final Action closeAction = new AbstractAction("Close") {
		public void actionPerformed(ActionEvent e) {
			if (manager != null)
				manager.setState(DockableFrame.this, DockContext.STATE_HIDDEN);
		}
	};

	public DockableFrame() {
		this(null);
	}

	public DockableFrame(Icon frameIcon) {
		super(new BorderLayout());
		this.frameIcon = frameIcon;
		add(titlePane, BorderLayout.NORTH);
		add(contentPane, BorderLayout.CENTER);
	}

	public Icon getFrameIcon() {
		return frameIcon;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		titlePane.setTitle(title);
	}

	public String getTabTitle() {
		return tabTitle != null ? tabTitle : title;
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
		if (manager != null)
			manager.titleChanged(this);
	}

	public String getSideTitle() {
		return sideTitle != null ? sideTitle : getTabTitle();
	}

	public void setSideTitle(String sideTitle) {
		this.sideTitle = sideTitle;
		if (manager != null)
			manager.titleChanged(this);
	}

	/**
	 * A docked frame can be made as small as its title bar, whatever its content wants; a minimum
	 * its owner fixes is not kept, so the docking area fits the window.
	 */
	@Override
	public Dimension getMinimumSize() {
		return titlePane.getMinimumSize();
	}

	public DockContext getContext() {
		return context;
	}

	public Container getContentPane() {
		return contentPane;
	}

	public void setContentPane(Container contentPane) {
		remove(this.contentPane);
		this.contentPane = contentPane;
		add(contentPane, BorderLayout.CENTER);
		revalidate();
	}

	public void setTitleLabelComponent(JComponent component) {
		titlePane.setTitleComponent(component);
	}

	public boolean isShowContextMenu() {
		return showContextMenu;
	}

	public void setShowContextMenu(boolean showContextMenu) {
		// The flag is only stored here, whereas in JIDE it decides whether the title bar offers
		// its context menu.
		this.showContextMenu = showContextMenu;
	}

	public int getAvailableButtons() {
		return availableButtons;
	}

	public void setAvailableButtons(int availableButtons) {
		// The value is only stored here, whereas in JIDE its bits choose which buttons the frame's
		// title bar shows.
		this.availableButtons = availableButtons;
	}

	public boolean isMaximized() {
		return manager != null && manager.getMaximizedFrame() == this;
	}

	public boolean isHidden() {
		return context.state == DockContext.STATE_HIDDEN;
	}

	public boolean isAutohide() {
		return context.state == DockContext.STATE_AUTOHIDE;
	}

	public boolean isAutohideShowing() {
		return manager != null && manager.isAutohideShowing(this);
	}

	public Action getMaximizeAction() {
		return maximizeAction;
	}

	public Action getAutohideAction() {
		return autohideAction;
	}

	public Action getCloseAction() {
		return closeAction;
	}

	public void addDockableFrameListener(DockableFrameListener listener) {
		listeners.add(listener);
	}

	public void removeDockableFrameListener(DockableFrameListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Tells each listener of one change; which callback is given by the caller.
	 */
	void fire(java.util.function.BiConsumer<DockableFrameListener, DockableFrameEvent> callback) {
		DockableFrameEvent event = new DockableFrameEvent(this);
		for (DockableFrameListener listener : new ArrayList<>(listeners))
			callback.accept(listener, event);
	}
}

// Stand-in for JIDE's com.jidesoft.docking.DockContext (commercial JIDE docking framework, not served
// by any registry): where a stand-in DockableFrame starts and where it is now.
package com.jidesoft.docking;

public class DockContext {
	public static final int STATE_HIDDEN = 1;
	public static final int STATE_AUTOHIDE = 2;
	public static final int STATE_FRAMEDOCKED = 4;

	public static final int DOCK_SIDE_NORTH = 1;
	public static final int DOCK_SIDE_SOUTH = 2;
	public static final int DOCK_SIDE_EAST = 4;
	public static final int DOCK_SIDE_WEST = 8;

	private int initMode = STATE_FRAMEDOCKED;
	private int initSide = DOCK_SIDE_SOUTH;
	private int initIndex;
	int state = STATE_FRAMEDOCKED;
	int side = DOCK_SIDE_SOUTH;
	int index;

	public void setInitMode(int initMode) {
		this.initMode = initMode;
		this.state = initMode;
	}

	public void setInitSide(int initSide) {
		this.initSide = initSide;
		this.side = initSide;
	}

	public void setInitIndex(int initIndex) {
		this.initIndex = initIndex;
		this.index = initIndex;
	}

	void reset() {
		state = initMode;
		side = initSide;
		index = initIndex;
	}
}

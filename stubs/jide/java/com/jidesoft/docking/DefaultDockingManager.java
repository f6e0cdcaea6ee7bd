// Stand-in for JIDE's com.jidesoft.docking.DefaultDockingManager (commercial JIDE docking framework,
// not served by any registry). It lays the workspace out in the middle of its holder panel and the
// docked frames around it in split panes, the frames of one side in tabs; auto-hidden frames become
// buttons at their side that show the frame in a popup; a maximized frame fills the panel. Layouts,
// initial and raw, are this stand-in's own plain XML:
//   <layout maximized="key"><frame key="..." side="north|south|east|west" index="0"
//           state="docked|hidden|autohide"/>...</layout>
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;

public class DefaultDockingManager {
	public static final int DOUBLE_CLICK_NONE = 0;
	public static final int DOUBLE_CLICK_TO_MAXIMIZE = 1;

	private static final String[] SIDES = { "north", "south", "east", "west" };
	private static final int[] SIDE_VALUES = { DockContext.DOCK_SIDE_NORTH, DockContext.DOCK_SIDE_SOUTH, DockContext.DOCK_SIDE_EAST, DockContext.DOCK_SIDE_WEST };
	private static final String[] STATES = { "hidden", "autohide", "docked" };
	private static final int[] STATE_VALUES = { DockContext.STATE_HIDDEN, DockContext.STATE_AUTOHIDE, DockContext.STATE_FRAMEDOCKED };

	private final DockableHolderPanel holder;
	private final Workspace workspace = new Workspace();
	private final Map<String, DockableFrame> frames = new LinkedHashMap<>();
	private Element initialLayout;
	private DockableFrame maximized;
	private DockableFrame active;
	private DockableFrame autohideShowing;
	private boolean loading;
	private boolean floatable = true;
	private int outlineMode;
	private int doubleClickAction = DOUBLE_CLICK_TO_MAXIMIZE;

	DefaultDockingManager(DockableHolderPanel holder) {
		this.holder = holder;
		relayout();
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	/** Floating windows are not offered by this stand-in; the value is kept for the caller. */
	public void setFloatable(boolean floatable) {
		this.floatable = floatable;
	}

	public boolean isFloatable() {
		return floatable;
	}

	/** Frames are always moved without an outline here; the value is kept for the caller. */
	public void setOutlineMode(int outlineMode) {
		this.outlineMode = outlineMode;
	}

	public int getOutlineMode() {
		return outlineMode;
	}

	public void setDoubleClickAction(int doubleClickAction) {
		this.doubleClickAction = doubleClickAction;
	}

	/** Until loadLayoutData, frames are collected without being laid out. */
	public void beginLoadLayoutData() {
		loading = true;
	}

	public void loadLayoutData() {
		// Unlike JIDE, whose loadLayoutData reads the saved layout (and resets to the default when
		// none is stored), this stub reads nothing here; it only ends the collecting that
		// beginLoadLayoutData began and lays the frames out by their current contexts, so neither
		// a stored layout nor the initial layout is applied.
		loading = false;
		relayout();
	}

	public void addFrame(final DockableFrame frame) {
		frame.manager = this;
		frames.put(frame.getKey(), frame);
		for (Component child : frame.getComponents()) {
			if (child instanceof BasicDockableFrameTitlePane) {
				child.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						if (e.getClickCount() == 2 && doubleClickAction == DOUBLE_CLICK_TO_MAXIMIZE)
							toggleMaximized(frame);
					}
				});
			}
		}
		frame.fire((l, e) -> l.dockableFrameAdded(e));
		relayout();
	}

	public DockableFrame getFrame(String key) {
		return frames.get(key);
	}

	public List<String> getAllFrameNames() {
		return new ArrayList<>(frames.keySet());
	}

	/** Shows the frame (docking it again if hidden or auto-hidden), selects its tab and focuses it. */
	public void activateFrame(String key) {
		DockableFrame frame = frames.get(key);
		if (frame == null)
			return;
		if (frame.isHidden() || frame.isAutohide())
			setState(frame, DockContext.STATE_FRAMEDOCKED);
		if (frame.getParent() instanceof JTabbedPane)
			((JTabbedPane) frame.getParent()).setSelectedComponent(frame);
		if (active != frame) {
			DockableFrame previous = active;
			active = frame;
			if (previous != null)
				previous.fire((l, e) -> l.dockableFrameDeactivated(e));
			frame.fire((l, e) -> l.dockableFrameActivated(e));
		}
		frame.getContentPane().requestFocusInWindow();
	}

	/** Restores the maximized frame, if any, to its docked place. */
	public void restoreFrame() {
		if (maximized != null)
			toggleMaximized(maximized);
	}

	DockableFrame getMaximizedFrame() {
		return maximized;
	}

	boolean isAutohideShowing(DockableFrame frame) {
		return autohideShowing == frame;
	}

	void toggleMaximized(DockableFrame frame) {
		if (maximized == frame) {
			maximized = null;
			relayout();
			frame.fire((l, e) -> l.dockableFrameRestored(e));
			frame.firePropertyChange("maximized", true, false);
			return;
		}
		DockableFrame previous = maximized;
		if (!frame.isHidden() && !frame.isAutohide() || setStateQuietly(frame, DockContext.STATE_FRAMEDOCKED)) {
			maximized = frame;
			relayout();
			if (previous != null)
				previous.firePropertyChange("maximized", true, false);
			frame.fire((l, e) -> l.dockableFrameMaximized(e));
			frame.firePropertyChange("maximized", false, true);
		}
	}

	void setState(DockableFrame frame, int state) {
		if (setStateQuietly(frame, state))
			relayout();
	}

	private boolean setStateQuietly(DockableFrame frame, int state) {
		if (frame.getContext().state == state)
			return false;
		frame.getContext().state = state;
		if (maximized == frame && state != DockContext.STATE_FRAMEDOCKED) {
			maximized = null;
			frame.firePropertyChange("maximized", true, false);
		}
		if (state == DockContext.STATE_HIDDEN)
			frame.fire((l, e) -> l.dockableFrameHidden(e));
		else if (state == DockContext.STATE_AUTOHIDE)
			frame.fire((l, e) -> l.dockableFrameAutohidden(e));
		else {
			frame.fire((l, e) -> l.dockableFrameDocked(e));
			frame.fire((l, e) -> l.dockableFrameShown(e));
		}
		return true;
	}

	void titleChanged(DockableFrame frame) {
		if (frame.getParent() instanceof JTabbedPane) {
			JTabbedPane tabs = (JTabbedPane) frame.getParent();
			tabs.setTitleAt(tabs.indexOfComponent(frame), frame.getTabTitle());
		} else if (frame.isAutohide()) {
			relayout();
		}
	}

	public void loadInitialLayout(InputStream in) throws ParserConfigurationException, SAXException, IOException {
		initialLayout = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
	}

	/** Puts every frame back where it started, then applies the initial layout, if one was loaded. */
	public void resetToDefault() {
		maximized = null;
		for (DockableFrame frame : frames.values())
			frame.getContext().reset();
		if (initialLayout != null)
			apply(initialLayout);
		relayout();
	}

	public byte[] getLayoutRawData() {
		StringBuilder xml = new StringBuilder("<layout");
		if (maximized != null)
			xml.append(" maximized=\"").append(escape(maximized.getKey())).append('"');
		xml.append(">");
		for (DockableFrame frame : frames.values()) {
			DockContext context = frame.getContext();
			xml.append("<frame key=\"").append(escape(frame.getKey()))
					.append("\" side=\"").append(name(SIDES, SIDE_VALUES, context.side))
					.append("\" index=\"").append(context.index)
					.append("\" state=\"").append(name(STATES, STATE_VALUES, context.state)).append("\"/>");
		}
		return xml.append("</layout>").toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Data that doesn't parse leaves the current layout as it is. */
	public void setLayoutRawData(byte[] data) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(data)).getDocumentElement();
			maximized = null;
			apply(root);
			relayout();
		} catch (ParserConfigurationException | SAXException | IOException e) {
			// keep the current layout
		}
	}

	public void dispose() {
		frames.clear();
		maximized = null;
		active = null;
		holder.removeAll();
	}

	private void apply(Element root) {
		NodeList list = root.getElementsByTagName("frame");
		for (int i = 0; i < list.getLength(); i++) {
			Element element = (Element) list.item(i);
			DockableFrame frame = frames.get(element.getAttribute("key"));
			if (frame == null)
				continue;
			DockContext context = frame.getContext();
			context.side = value(SIDES, SIDE_VALUES, element.getAttribute("side"), context.side);
			context.state = value(STATES, STATE_VALUES, element.getAttribute("state"), context.state);
			if (!element.getAttribute("index").isEmpty())
				context.index = Integer.parseInt(element.getAttribute("index"));
		}
		DockableFrame frame = frames.get(root.getAttribute("maximized"));
		if (frame != null && frame.getContext().state == DockContext.STATE_FRAMEDOCKED)
			maximized = frame;
	}

	private void relayout() {
		if (loading)
			return;
		holder.removeAll();
		if (maximized != null) {
			holder.add(maximized, BorderLayout.CENTER);
		} else {
			Component center = workspace;
			center = split(JSplitPane.VERTICAL_SPLIT, group(DockContext.DOCK_SIDE_NORTH), center, 0.0);
			center = split(JSplitPane.VERTICAL_SPLIT, center, group(DockContext.DOCK_SIDE_SOUTH), 1.0);
			center = split(JSplitPane.HORIZONTAL_SPLIT, group(DockContext.DOCK_SIDE_WEST), center, 0.0);
			center = split(JSplitPane.HORIZONTAL_SPLIT, center, group(DockContext.DOCK_SIDE_EAST), 1.0);
			holder.add(center, BorderLayout.CENTER);
			addAutohideBar(DockContext.DOCK_SIDE_NORTH, BorderLayout.NORTH, BoxLayout.X_AXIS);
			addAutohideBar(DockContext.DOCK_SIDE_SOUTH, BorderLayout.SOUTH, BoxLayout.X_AXIS);
			addAutohideBar(DockContext.DOCK_SIDE_WEST, BorderLayout.WEST, BoxLayout.Y_AXIS);
			addAutohideBar(DockContext.DOCK_SIDE_EAST, BorderLayout.EAST, BoxLayout.Y_AXIS);
		}
		holder.revalidate();
		holder.repaint();
	}

	private List<DockableFrame> framesAt(int side, int state) {
		List<DockableFrame> result = new ArrayList<>();
		for (DockableFrame frame : frames.values()) {
			if (frame.getContext().side == side && frame.getContext().state == state)
				result.add(frame);
		}
		result.sort(Comparator.comparingInt(frame -> frame.getContext().index));
		return result;
	}

	private Component group(int side) {
		List<DockableFrame> docked = framesAt(side, DockContext.STATE_FRAMEDOCKED);
		if (docked.isEmpty())
			return null;
		if (docked.size() == 1)
			return docked.get(0);
		JTabbedPane tabs = new JTabbedPane(JTabbedPane.BOTTOM);
		for (DockableFrame frame : docked)
			tabs.addTab(frame.getTabTitle(), frame);
		return tabs;
	}

	/** The frames' side (first with weight 0, second with weight 1) starts at its preferred size. */
	private static Component split(int orientation, Component first, Component second, double weight) {
		if (first == null)
			return second;
		if (second == null)
			return first;
		JSplitPane pane = new JSplitPane(orientation, true, first, second) {
			private boolean placed;

			public void doLayout() {
				int size = orientation == VERTICAL_SPLIT ? getHeight() : getWidth();
				if (!placed && size > 0) {
					placed = true;
					java.awt.Dimension preferred = (weight == 0.0 ? first : second).getPreferredSize();
					int wanted = orientation == VERTICAL_SPLIT ? preferred.height : preferred.width;
					setDividerLocation(weight == 0.0 ? wanted : size - wanted - getDividerSize());
				}
				super.doLayout();
			}
		};
		pane.setResizeWeight(weight);
		pane.setBorder(null);
		return pane;
	}

	private void addAutohideBar(int side, String position, int axis) {
		List<DockableFrame> hidden = framesAt(side, DockContext.STATE_AUTOHIDE);
		if (hidden.isEmpty())
			return;
		JPanel bar = new JPanel();
		bar.setLayout(new BoxLayout(bar, axis));
		for (final DockableFrame frame : hidden) {
			final JButton button = new JButton(frame.getSideTitle());
			button.addActionListener(e -> showAutohidden(frame, button));
			bar.add(button);
		}
		holder.add(bar, position);
	}

	private void showAutohidden(final DockableFrame frame, JComponent button) {
		JPopupMenu popup = new JPopupMenu();
		popup.setLayout(new BorderLayout());
		popup.add(frame, BorderLayout.CENTER);
		popup.setPopupSize(Math.max(300, holder.getWidth() / 3), Math.max(200, holder.getHeight() / 3));
		popup.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				autohideShowing = null;
				frame.fire((l, ev) -> l.dockableFrameAutohidden(ev));
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		autohideShowing = frame;
		popup.show(button, 0, button.getHeight());
		frame.fire((l, e) -> l.dockableFrameAutohideShowing(e));
	}

	private static String name(String[] names, int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value)
				return names[i];
		}
		return names[0];
	}

	private static int value(String[] names, int[] values, String name, int fallback) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name))
				return values[i];
		}
		return fallback;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}
}

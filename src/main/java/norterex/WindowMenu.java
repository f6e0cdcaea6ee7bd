package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.jetbrains.annotations.NotNull;

/**
 * A menu for the {@link FrameManager}. For each frame, it shows
 * {@link ViewFrame} and their {@link SubFrame}s.
 */
final class WindowMenu {
	private static final AppLogger LOG = LoggerFactory.getLogger("q.frame.windowMenu");

	private final JMenu menu;
	/**
	 * Items at indexes below this belong to the original menu and are never removed. Window
	 * entries start at this index.
	 */
	private final int baseItemCount;
	private final ManagedFrame frame;
	private final FrameManager context;

	public WindowMenu(@NotNull JMenu menu, @NotNull ManagedFrame frame) {
		this.menu = menu;
		baseItemCount = menu.getItemCount();
		this.frame = frame;
		context = frame.getContext();

		addNoWindowsItem();
	}

	public void rebuild() {
		LOG.debug("rebuilding window menu for " + frame);
		List frames = new ArrayList(context.getFrames());

		// remove old view items
		while (menu.getItemCount() > baseItemCount) {
			menu.remove(baseItemCount);
		}

		for (Object frame2 : frames) {
			// Every frame from the context is expected to be a ViewFrame; the cast fails
			// otherwise.
			addGroup((ViewFrame)frame2);
		}

		addNoWindowsItem();
	}

	/**
	 * Adds a disabled placeholder item if no window entries have been added.
	 */
	private void addNoWindowsItem() {
		// Adds the placeholder only if no window entries were added after the base items.
		if (menu.getItemCount() > baseItemCount) {
			return;
		}
		JMenuItem item = new JMenuItem("< No Windows >");
		item.setEnabled(false);
		menu.add(item);
	}

	/**
	 * Add a view including its subframes.
	 */
	private void addGroup(ViewFrame frame) {
		menu.add(ActionComponents.createMenuItem(new WindowSwitchAction(frame, frame == this.frame, false)));

		FrameGroup frameGroup = frame.getFrameGroup();

		if (frameGroup != null) {
			List list = new ArrayList(frameGroup.getSubFrames());
			// Sub frames are sorted by title and placed under their view. The current frame's
			// entry shows as selected.
			Collections.sort(list, new FrameTitleComparator());

			for (Object aList : list) {
				SubFrame subFrame = (SubFrame)aList;
				JMenuItem item = ActionComponents.createMenuItem(new WindowSwitchAction(subFrame, subFrame == this.frame, true));
				menu.add(item);
			}
		}
	}

	/**
	 * Removes only the window entries and adds no placeholder.
	 */
	public void clear() {
		while (menu.getItemCount() > baseItemCount) {
			menu.remove(baseItemCount);
		}
	}
}

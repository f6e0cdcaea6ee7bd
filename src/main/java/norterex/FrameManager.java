package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the top-level windows of the application. Window menus are rebuilt whenever the set of
 * windows or a title changes. When the last window closes the menu bar provider hears of it, which
 * ends the session.
 */
public final class FrameManager {
	private static final AppLogger LOG = LoggerFactory.getLogger("q.frameManager");

	private final List<ViewFrame> frames = new ArrayList<ViewFrame>();
	private final MenuBarProvider menuBarProvider;
	private boolean exitOnLastClose;

	/**
	 * With exitOnLastClose, closing the last window ends the application.
	 */
	public FrameManager(@NotNull MenuBarProvider menuBarProvider, boolean exitOnLastClose) {
		this.menuBarProvider = menuBarProvider;
		this.exitOnLastClose = exitOnLastClose;
	}

	@NotNull
	public Collection getFrames() {
		return Collections.unmodifiableList(new ArrayList<ViewFrame>(frames));
	}

	public void register(@NotNull ViewFrame frame) {
		EdtGuard.assertOnEdt();
		if (!frames.contains(frame)) {
			frames.add(frame);
			notifyChanged();
		}
	}

	public void unregister(@NotNull ViewFrame frame) {
		EdtGuard.assertOnEdt();
		if (!frames.remove(frame)) {
			return;
		}
		notifyChanged();
		if (frames.isEmpty() && exitOnLastClose) {
			LOG.info("last window closed");
			menuBarProvider.onChange();
		}
	}

	/**
	 * A tray icon keeps the application alive without windows.
	 */
	public void setExitOnLastClose(boolean exitOnLastClose) {
		this.exitOnLastClose = exitOnLastClose;
	}

	/**
	 * Whether closing the last window may end the application.
	 */
	public boolean canClose() {
		return exitOnLastClose;
	}

	/**
	 * Rebuilds the window menus of all windows.
	 */
	public void notifyChanged() {
		for (ViewFrame frame : new ArrayList<ViewFrame>(frames)) {
			frame.updateWindowMenu();
		}
	}

	/**
	 * Closes all windows, newest first, and ends the application once all are closed. Stops if a
	 * window refuses to close.
	 */
	public void activate() {
		EdtGuard.assertOnEdt();
		List<ViewFrame> open = new ArrayList<ViewFrame>(frames);
		Collections.reverse(open);
		for (ViewFrame frame : open) {
			if (!frame.close(true)) {
				return;
			}
		}
		if (!exitOnLastClose) {
			menuBarProvider.onChange();
		}
	}
}

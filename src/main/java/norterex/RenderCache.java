package norterex;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Display state that a render makes stale. Clearing it repaints the window of the panel's focused
 * view, so both views and the blocks between them are painted anew at once.
 */
final class RenderCache {
	private final FocusedViewProvider config;

	RenderCache(FocusedViewProvider config) {
		this.config = config;
	}

	public void clear() {
		DiffView view = config != null ? config.getFocusedView() : null;
		if (view != null) {
			Component root = SwingUtilities.getRoot(view.getEditor());
			(root != null ? root : view.getEditor()).repaint();
		}
	}
}

package norterex;

import java.awt.Component;

/**
 * Display state that a render makes stale. Clearing it repaints the focused view of the panel, so
 * the new blocks are painted at once.
 */
final class RenderCache {
	private final Config2 config;

	RenderCache(Config2 config) {
		this.config = config;
	}

	public void clear() {
		DiffView view = config != null ? config.getFocusedView() : null;
		if (view != null) {
			((Component) view.getEditor()).repaint();
		}
	}
}

/*
 * Stores a window's bounds and maximized flag as settings. The Rectangle is copied on the way in
 * and out, so callers never share it. save and load round-trip it through the keys x, y, width,
 * height and maximized.
 */
package norterex;

import java.awt.Rectangle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stored position, size and maximized state of a window. Without stored bounds the window keeps
 * its default size and position.
 */
public final class FrameState implements Persistable {
	@Nullable
	private Rectangle bounds;
	private boolean maximized;

	public FrameState() {
	}

	public FrameState(@Nullable Rectangle bounds, boolean maximized) {
		this.bounds = bounds != null ? new Rectangle(bounds) : null;
		this.maximized = maximized;
	}

	@Nullable
	public Rectangle getBounds() {
		return bounds != null ? new Rectangle(bounds) : null;
	}

	public void setBounds(@Nullable Rectangle bounds) {
		this.bounds = bounds != null ? new Rectangle(bounds) : null;
	}

	public boolean isMaximized() {
		return maximized;
	}

	public void setMaximized(boolean maximized) {
		this.maximized = maximized;
	}

	public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		// Without bounds no size keys are written, so load later finds no width and leaves bounds
		// null.
		if (bounds != null) {
			writer.writeInt("x", bounds.x);
			writer.writeInt("y", bounds.y);
			writer.writeInt("width", bounds.width);
			writer.writeInt("height", bounds.height);
		}
		writer.writeBoolean("maximized", maximized);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		// With a stored width of 800 but no height, height reads -1 and bounds become null; x and
		// y default to 0 only when both sizes are positive.
		int width = reader.readInt("width", -1);
		int height = reader.readInt("height", -1);
		bounds = width > 0 && height > 0
				? new Rectangle(reader.readInt("x", 0), reader.readInt("y", 0), width, height)
				: null;
		maximized = reader.readBoolean("maximized", false);
	}
}

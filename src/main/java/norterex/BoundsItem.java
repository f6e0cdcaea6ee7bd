package norterex;

import java.awt.Rectangle;

import org.jetbrains.annotations.NotNull;

/**
 * A drop location covering an area, in screen coordinates.
 */
abstract class BoundsItem implements DropTargetLocation {
	@NotNull
	private final Rectangle bounds;

	protected BoundsItem(@NotNull Rectangle bounds) {
		this.bounds = new Rectangle(bounds);
	}

	@NotNull
	public final Rectangle getBounds() {
		return new Rectangle(bounds);
	}
}

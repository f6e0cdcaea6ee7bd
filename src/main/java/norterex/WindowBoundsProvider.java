/*
 * Exposes two FrameState records and a DockingLayouts for a window.
 */
package norterex;

public interface WindowBoundsProvider {
	FrameState getBounds();

	FrameState getOtherBounds();

	DockingLayouts getDisplayLayout();
}

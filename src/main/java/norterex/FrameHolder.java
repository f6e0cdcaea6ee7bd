package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A frame as seen by the panel it hosts: the panel reaches its window and drives the frame's show,
 * build and dispose steps through it.
 */
public interface FrameHolder {
	@NotNull
	ManagedFrame getFrame();

	/**
	 * Runs the frame's show handling.
	 */
	void refresh();

	/**
	 * Builds the frame's own layout.
	 */
	void buildUiPublic();

	/**
	 * Runs the frame's dispose handling.
	 */
	void disposeFrame();
}

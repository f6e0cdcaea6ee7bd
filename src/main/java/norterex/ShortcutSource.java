package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the frame manager that the exit shortcut of a project window acts on.
 */
public interface ShortcutSource {
	@NotNull
	FrameManager getWindows();
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps per-project state for the open project windows; remove drops what it holds for a project
 * that a window stops showing.
 */
public interface ProjectNodeFactory {
	void remove(@NotNull Project project);
}

package norterex;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Hands the paths a command changed in one repository on to the command's result handler, as
 * items of that repository.
 */
public final class ResultWriter implements CommandResultHandler {
	private final RootedFileLocator root;
	private final CommandResultHandler handler;

	public ResultWriter(@NotNull RootedFileLocator root, @NotNull CommandResultHandler handler) {
		this.root = root;
		this.handler = handler;
	}

	public void handle(RepoItem item, Depth depth) {
		handler.handle(item, depth);
	}

	public void writeItem(@NotNull RepoPath path, @NotNull Depth depth) {
		handler.handle(new RepoEntry(root, path), depth);
	}

	/**
	 * paths must hold only RepoPath.
	 */
	public void writeAll(@NotNull Collection paths, @NotNull Depth depth) {
		for (Iterator iterator = paths.iterator(); iterator.hasNext(); ) {
			writeItem((RepoPath) iterator.next(), depth);
		}
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the log of a file or directory of a working tree.
 */
public interface CommitActionHandler {
	/**
	 * Runs the command that opens the log through target.
	 */
	void handle( @NotNull RepoItem item, @NotNull CommitActionContext arguments, @NotNull CommandAcceptor target, @NotNull TaskContext handler );
}

package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reverse-merges one commit into the working tree without committing (git revert --no-commit), and
 * adds a message for the revert to the current commit message.
 */
public final class ReverseMergeOperation extends SingleKeyExecutor {
	private final CommitId commit;
	@Nullable
	private final Integer mainlineParent;
	private final CommitMessageHistory history;

	/**
	 * mainlineParent is the parent of a merge commit whose side is kept, or null for other commits.
	 */
	public ReverseMergeOperation(@NotNull RootedFileLocator store, @NotNull CommitId commit, @Nullable Integer mainlineParent,
	                             @NotNull HistoryProvider history) {
		super(store);
		this.commit = commit;
		this.mainlineParent = mainlineParent;
		this.history = history.getHistory();
	}

	@Override
	protected void executeEntry(@NotNull RepoItem entry, @NotNull RepositorySession context, @NotNull CommandOutputListener listener,
	                            @NotNull CommandResultHandler handler, @NotNull StatusSink jobContext,
	                            @NotNull JobOptions options) throws BaseException {
		logger.debug("Reverse-merging " + entry + " (commitId=" + commit + ", mainline=" + mainlineParent + ")");
		try {
			final CommitData info = context.getStatus().getCommitInfo(commit);
			// The same message git revert would propose.
			history.appendCurrent("Revert \"" + info.getShortMessage() + "\"\n\nThis reverts commit " + commit.getName() + ".\n");
			context.createGitOperations().dropStashIndex(commit, mainlineParent, listener);
		}
		finally {
			// A failed revert can still have changed the working tree, e.g. with conflicts.
			handler.handle(entry, Depth.INFINITY);
		}
	}
}

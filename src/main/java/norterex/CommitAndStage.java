/*
 * Commits for an entry passed to executeEntry, then clears the current commit message history and,
 * when a push operation was given, runs it. The flags fixed at construction (stage all changes,
 * amend, allow an empty commit) go straight into the commit call. The entry is reported to the
 * result handler at full depth whether or not the commit succeeds.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Commit the given file.
 *
 */
public final class CommitAndStage extends SingleKeyExecutor
{
	private final String message;

	private final boolean allowEmpty;

	private final CommitMessageHistory refreshAction;

	private final boolean stageAll;

	private final boolean amend;

	private final PushOperation postCommitAction;

	public CommitAndStage(RootedFileLocator l, String m, boolean stageAll, boolean amend, boolean allowEmpty, CommitMessageHistory a,
			PushOperation postCommitAction)
	{
		// Wraps the single locator in a one-element set so both public constructors share the
		// private one.
		this(Collections.singleton(l), m, stageAll, amend, allowEmpty, a, postCommitAction);
	}

	public CommitAndStage(Set locs, String m, boolean stageAll, boolean amend, CommitMessageHistory a,
			PushOperation postCommitAction)
	{
		// Callers of the set form can't allow an empty commit; allowEmpty is always false here.
		this(locs, m, stageAll, amend, false, a, postCommitAction);
	}

	private CommitAndStage(Set locs, String m, boolean stageAll, boolean amend, boolean allowEmpty, CommitMessageHistory a,
			PushOperation postCommitAction)
	{
		super(locs);
		this.stageAll = stageAll;
		this.message = m;
		this.amend = amend;
		this.allowEmpty = allowEmpty;
		refreshAction = a;
		this.postCommitAction = postCommitAction;
	}

	@Override
	protected void executeEntry(@NotNull RepoItem entry, @NotNull RepositorySession c, @NotNull CommandOutputListener s,
			@NotNull CommandResultHandler collector, @NotNull StatusSink jobContext, @NotNull JobOptions opts)
			throws BaseException
	{
		logger.info("Commit " + entry + " (stageAll=" + stageAll + ";amend=" + amend + ")");

		try
		{
			RemoteClient repo = c.createRemoteClient();
			// Staging of all changes is left to the commit call through stageAll. MERGE_HEAD is
			// never deleted here.
			repo.commit(message, stageAll, amend, false, allowEmpty, s);
			// Reached only when commit returns without throwing, so a failed commit leaves the
			// message history as it was.
			refreshAction.clearCurrent();

			if (postCommitAction != null)
			{
				postCommitAction.execute(c, s, jobContext, opts);
			}
		}
		finally
		{
			// In finally so the entry is refreshed even when the commit or the push throws.
			collector.handle(entry, Depth.INFINITY);
		}
	}
}

package norterex;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a clean-up (git gc) of a repository when periodic clean-ups are on and the last one is
 * longer ago than the configured interval. The first time a repository is seen only starts its
 * interval.
 */
final class PeriodicCleanupTask implements CommandDefinition {
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private final RepositoryNode node;

	/**
	 * The clean-up runs through the acceptor, so its output shows like any other operation's. The
	 * check itself is cheap and runs on the calling thread, so the worker is not needed for it.
	 */
	public static void scheduleIfDue(@NotNull RepositoryNode node, @NotNull CommandAcceptor acceptor, RepositorySessionFactory providers,
	                                 PacketWorker worker, @NotNull CleanUpStorage storage) {
		final CleanUpSettings settings = storage.getSettings();
		if (!settings.isPeriodic()) {
			return;
		}
		final CleanUpHistory history = storage.getHistory(node);
		final long now = System.currentTimeMillis();
		final long last = history.getLastCleanUp();
		if (last <= 0) {
			history.setLastCleanUp(now);
			return;
		}
		if (now - last < settings.getIntervalDays() * DAY_MILLIS) {
			return;
		}
		history.setLastCleanUp(now);
		acceptor.execute(new PeriodicCleanupTask(node), new PrefixLineFilter(CleanUpInfo.getName()));
	}

	private PeriodicCleanupTask(@NotNull RepositoryNode node) {
		this.node = node;
	}

	public Set getNames() {
		return Collections.singleton(this.node);
	}

	public void execute(RepositorySessionFactory providerFactory, CommandOutputListener output, CommandResultHandler resultHandler,
	                    StatusSink reporter, JobOptions options) throws BaseException {
		final RepositorySession context = providerFactory.createProvider(this.node);
		try {
			context.createActionHandler().run(false, false, output, Sink.DEFAULT);
		}
		finally {
			context.close();
		}
		resultHandler.handle(this.node.toRef(), Depth.INFINITY);
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Factories for job queues.
 */
public final class Executors {
	private Executors() {
	}

	/**
	 * A queue that runs its jobs one after the other on executor.
	 */
	@NotNull
	public static TaskQueue create(@NotNull TaskExecutor executor) {
		return new TaskQueue(executor);
	}
}

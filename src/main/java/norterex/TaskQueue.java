package norterex;

import com.miratra.q.core.log.util.QGlobalExceptionHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Runs jobs one after the other, in the order they were queued, on the given executor.
 */
public class TaskQueue implements JobHandler {
	private final TaskExecutor executor;
	private final List pending = new ArrayList();
	private QueuedJob current;
	private boolean busy;

	public TaskQueue(@NotNull TaskExecutor executor) {
		this.executor = executor;
	}

	/**
	 * Queues the job; it reports to a context that only logs.
	 */
	public void enqueue(@NotNull Job job) {
		submit(job, JobContexts.createDefault());
	}

	public void submit(@NotNull Job job, @NotNull StatusSink context) {
		synchronized (pending) {
			pending.add(new QueuedJob(job, context));
			if (busy) {
				return;
			}
			busy = true;
		}
		onBusyChanged(true);
		executor.execute(new Runnable() {
			public void run() {
				drain();
			}
		});
	}

	/**
	 * Drops the queued jobs and asks the running one to stop.
	 */
	public void cancel() {
		synchronized (pending) {
			for (Iterator iterator = pending.iterator(); iterator.hasNext(); ) {
				((QueuedJob) iterator.next()).cancelled = true;
			}
			pending.clear();
			if (current != null) {
				current.cancelled = true;
			}
		}
	}

	public boolean isIdle() {
		synchronized (pending) {
			return !busy;
		}
	}

	/**
	 * Blocks until every queued job has run.
	 */
	public void waitIdle() {
		synchronized (pending) {
			while (busy) {
				ThreadUtil.waitOn(pending);
			}
		}
	}

	/**
	 * Called on the queue's thread when it starts working (busy) and when it has run out of jobs.
	 */
	protected void onBusyChanged(boolean busy) {
	}

	/**
	 * Called on the queue's thread around each job.
	 */
	protected void beforeJob(@NotNull Job job) {
	}

	protected void afterJob(@NotNull Job job) {
	}

	private void drain() {
		for (;;) {
			runPending();
			onBusyChanged(false);
			synchronized (pending) {
				// A job queued while the listeners were told keeps the queue going.
				if (pending.isEmpty()) {
					busy = false;
					pending.notifyAll();
					return;
				}
			}
			onBusyChanged(true);
		}
	}

	private void runPending() {
		for (;;) {
			QueuedJob job;
			synchronized (pending) {
				if (pending.isEmpty()) {
					current = null;
					return;
				}
				job = current = (QueuedJob) pending.remove(0);
			}
			beforeJob(job.job);
			try {
				job.job.execute(job.context, job);
			}
			catch (Throwable t) {
				QGlobalExceptionHandler.handle(t);
			}
			finally {
				afterJob(job.job);
			}
		}
	}

	private static final class QueuedJob implements JobOptions {
		final Job job;
		final StatusSink context;
		volatile boolean cancelled;
		private volatile boolean enabled = true;

		QueuedJob(Job job, StatusSink context) {
			this.job = job;
			this.context = context;
		}

		public boolean isCancelled() {
			return cancelled;
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}
}

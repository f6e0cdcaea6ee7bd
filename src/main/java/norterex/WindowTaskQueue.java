package norterex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The task runner of a window: runs its jobs one at a time on a thread of its own, holds the
 * project's background work while a job runs, and tells the window when it gets busy and idle.
 */
public final class WindowTaskQueue extends TaskQueue {
	private final ExecutorService thread;
	@Nullable
	private final ProjectLifecycle lifecycle;
	private final List listeners = new CopyOnWriteArrayList();
	private volatile BusyListener busyListener;
	private volatile StatusSink context;

	/**
	 * lifecycle may be null when no background work has to be held.
	 */
	public WindowTaskQueue(@Nullable ProjectLifecycle lifecycle) {
		this(lifecycle, java.util.concurrent.Executors.newSingleThreadExecutor(new ThreadFactory() {
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "Task-Runner");
				thread.setDaemon(true);
				return thread;
			}
		}));
	}

	private WindowTaskQueue(@Nullable ProjectLifecycle lifecycle, ExecutorService thread) {
		super(thread::execute);
		this.thread = thread;
		this.lifecycle = lifecycle;
	}

	/**
	 * The listener's onStart and onEnd run on the event thread.
	 */
	public void addListener(@NotNull ProgressListener listener) {
		listeners.add(listener);
	}

	public void removeListener(@NotNull ProgressListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The listener is told on the event thread, after the progress listeners.
	 */
	public void setBusyListener(@Nullable BusyListener listener) {
		busyListener = listener;
	}

	/**
	 * Jobs queued with enqueue report to the context, usually the window's status bar; without
	 * one they only log.
	 */
	public void setContext(@Nullable StatusSink context) {
		this.context = context;
	}

	@Override
	public void enqueue(@NotNull Job job) {
		StatusSink current = context;
		if (current == null) {
			super.enqueue(job);
		}
		else {
			submit(job, current);
		}
	}

	/**
	 * Drops the queued jobs, asks the running one to stop and ends the thread once it is done.
	 */
	public void dispose() {
		cancel();
		thread.shutdown();
	}

	/**
	 * The progress listeners hear of the change first, then the busy listener, both on the event
	 * thread and in the order of the changes.
	 */
	@Override
	protected void onBusyChanged(final boolean busy) {
		if (!busy && lifecycle != null) {
			lifecycle.onIdle();
		}
		EdtGuard.invokeLater(new Runnable() {
			public void run() {
				for (Object listener : listeners) {
					if (busy) {
						((ProgressListener) listener).onStart();
					}
					else {
						((ProgressListener) listener).onEnd();
					}
				}
				BusyListener listener = busyListener;
				if (listener != null) {
					listener.onBusyChanged(busy);
				}
			}
		});
	}

	@Override
	protected void beforeJob(@NotNull Job job) {
		if (lifecycle != null) {
			lifecycle.pause(null);
		}
	}

	@Override
	protected void afterJob(@NotNull Job job) {
		if (lifecycle != null) {
			lifecycle.resume(null);
		}
	}
}

package norterex;

import com.miratra.q.core.log.util.QGlobalExceptionHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A named worker thread that runs queued tasks one after the other. A new task replaces the
 * waiting tasks of the same owner and cancels, by interrupting, the running one of that owner.
 * Every task that leaves the queue gets onFinished, a cancelled one onCancelled before.
 */
final class PacketWorker {
	private final String name;
	private final LinkedList<PacketTask> queue = new LinkedList<>();
	private Thread thread;
	private PacketTask running;

	PacketWorker(@NotNull String name) {
		this.name = name;
	}

	public void enqueue(@NotNull PacketTask task) {
		task.onQueued();
		final List<PacketTask> replaced = new ArrayList<>();
		synchronized (this.queue) {
			for (Iterator<PacketTask> iterator = this.queue.iterator(); iterator.hasNext(); ) {
				final PacketTask queued = iterator.next();
				if (Comparisons.equal(queued.getOwner(), task.getOwner())) {
					iterator.remove();
					replaced.add(queued);
				}
			}
			if (this.running != null && Comparisons.equal(this.running.getOwner(), task.getOwner())) {
				this.thread.interrupt();
			}
			this.queue.add(task);
			if (this.thread == null) {
				this.thread = new Thread(new Runnable() {
					public void run() {
						work();
					}
				}, this.name);
				this.thread.setDaemon(true);
				this.thread.start();
			}
			this.queue.notifyAll();
		}
		for (PacketTask queued : replaced) {
			queued.onFinished();
		}
	}

	private void work() {
		for (;;) {
			final PacketTask task;
			synchronized (this.queue) {
				while (this.queue.isEmpty()) {
					try {
						this.queue.wait();
					}
					catch (InterruptedException e) {
						// An interrupt meant for a task that has already ended.
					}
				}
				task = this.running = this.queue.removeFirst();
			}
			try {
				task.execute();
			}
			catch (Throwable t) {
				if (!DebugSupport.isCancelled()) {
					QGlobalExceptionHandler.handle(t);
				}
			}
			finally {
				synchronized (this.queue) {
					this.running = null;
				}
				if (DebugSupport.isCancelled()) {
					task.onCancelled();
				}
				task.onFinished();
			}
		}
	}
}

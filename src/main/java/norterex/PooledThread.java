/*
 * Worker thread owned by a ThreadPool that runs one handed-over task at a time. submit puts the
 * task into a single slot and wakes the thread; run takes the task under the thread's own monitor,
 * runs it outside the lock, and then reports back to the pool so it becomes idle again. Throwables
 * from a task go to the global handler, and the thread keeps looping.
 */
package norterex;

import com.miratra.q.core.log.util.QGlobalExceptionHandler;

import org.jetbrains.annotations.NotNull;

final class PooledThread extends Thread {
    private final ThreadPool owner;
    private Runnable pendingTask;
    private boolean stopped;

    private static int threadCount = 0;

    public PooledThread(@NotNull ThreadPool owner) {
        this.owner = owner;
        this.setDaemon(true);

        int count;
        // The counter is shared by all instances, so the increment is guarded by the class lock to
        // give each thread a distinct name.
        synchronized (PooledThread.class) {
            count = threadCount++;
        }

        this.setName("QThreadPoolThread-" + count);
        this.start();
    }

    @Override
    public void run() {
        while (true) {
            Runnable task = null;

            synchronized (this) {
                while (task == null) {
                    if (this.stopped) {
                        return;
                    }

                    try {
                        // Timed wait: the slot is rechecked at least once a second, and interrupts
                        // are ignored.
                        this.wait(1000);
                    } catch (InterruptedException ignored) {
                    }

                    task = pendingTask;
                }

                pendingTask = null;
            }

            try {
                task.run();
            } catch (Throwable e) {
                QGlobalExceptionHandler.handle(e);
            } finally {
                owner.onRunnableFinished(this, task);
            }
        }

    }

    public void submit(Runnable task) {
        synchronized (this) {
            // Overwrites any task not yet taken; the pool submits only to a thread it has just
            // marked busy.
            pendingTask = task;
            notify();
        }
    }
}

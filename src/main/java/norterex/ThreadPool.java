/*
 * Reuses PooledThreads: execute hands the task to any idle thread, or creates a new one when none
 * is idle, and records that thread as busy. When the task ends, the thread calls
 * onRunnableFinished, which moves it back to the idle set. Both methods synchronize on the pool,
 * so the two sets change only under that lock. A thread gets a new task only after it has reported
 * back, keeping one task per thread. The number of threads grows whenever all are busy, and
 * finished threads stay in the idle set.
 */
package norterex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class ThreadPool implements TaskExecutor {
    private static final AppLogger log = LoggerFactory.getLogger("q.threadPool");

    private final Set busyThreads = new HashSet();
    private final Set idleThreads = new HashSet();

    public ThreadPool() {
    }

    public synchronized void execute(@NotNull Runnable runnable) {
        PooledThread thread;
        Iterator iterator = this.idleThreads.iterator();
        if (iterator.hasNext()) {
            thread = (PooledThread) iterator.next();
            iterator.remove();
            log.debug("reusing thread " + thread);
        } else {
            thread = new PooledThread(this);
            log.debug("creating new thread " + thread);
        }

        log.debug("scheduling runnable " + runnable);
        this.busyThreads.add(thread);
        thread.submit(runnable);
    }

    synchronized void onRunnableFinished(PooledThread thread, Runnable runnable) {
        this.busyThreads.remove(thread);
        this.idleThreads.add(thread);
        log.debug("runnable " + runnable + " finished, thread " + thread + " is available again");
    }
}

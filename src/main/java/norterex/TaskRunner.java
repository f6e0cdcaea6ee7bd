/*
 * Runs background jobs one after another on a single thread that starts on the first submit. The
 * pending list, the current job and the stop flag are guarded by the tasks list's monitor, which
 * is also the wait/notify channel between submitters and the worker loop. Cancellation is
 * cooperative: a cancelled job only gets a flag, which its execute call can read through the
 * JobOptions it receives.
 */
package norterex;

import com.miratra.q.core.log.util.QGlobalExceptionHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Single worker thread that runs submitted jobs one at a time; a new submit or flush cancels
 * everything still pending or running.
 */
final class TaskRunner extends Thread {

    private final List tasks;
    /**
     * The job being executed, or null; drainTasks reaches the running job through this field.
     */
    private RunningJob current;
    private boolean stopped;

    public TaskRunner(String name) {
        super(name);

        this.tasks = new ArrayList();
    }

    /**
     * Waits on the tasks monitor until work arrives or shutdown is requested, then takes the
     * oldest job and executes it outside the lock, so submit and flush never wait for a running
     * job. Any Throwable goes to the global exception handler and the loop continues. stopped is
     * checked before waiting and after each wake-up.
     */
    public void run() {
        for (;;) {
            RunningJob job;

            synchronized (this.tasks) {
                if (this.stopped) {
                    return;
                }
                while (this.tasks.isEmpty()) {
                    ThreadUtil.waitOn(this.tasks);
                    if (this.stopped) {
                        return;
                    }
                }
                // current is set in the same locked step that removes the job, so a concurrent
                // drain sees the job either in the list or as current.
                job = this.current = (RunningJob) this.tasks.remove(0);
            }

            try {
                job.job.execute(JobContexts.createDefault(), job);
            } catch (Throwable t) {
                QGlobalExceptionHandler.handle(t);
            } finally {
                synchronized (this.tasks) {
                    this.current = null;
                }
            }
        }
    }

    /**
     * The thread starts lazily. After shutdown has ended run, isAlive is false and a second start
     * throws IllegalThreadStateException.
     */
    public void submit(Job job) {
        if (!isAlive()) {
            start();
        }
        List jobs;

        synchronized (this.tasks) {
            jobs = drainTasks();
            this.tasks.add(new RunningJob(job));
            this.tasks.notifyAll();
        }
        // Cancel flags are set after the lock is released.
        runAll(jobs);
    }

    public void flush() {
        List jobs;

        synchronized (this.tasks) {
            jobs = drainTasks();
        }
        runAll(jobs);
    }

    /**
     * The worker exits at its next check of stopped. A job already executing runs on, and pending
     * jobs stay in the list.
     */
    public void shutdown() {
        synchronized (this.tasks) {
            this.stopped = true;
            this.tasks.notifyAll();
        }
    }

    /**
     * Must be called while holding the tasks lock. It returns the pending jobs in order plus the
     * running one, which is cancelled and cleared from current; the worker's finally block also
     * clears current later.
     */
    private List drainTasks() {
        List res = new ArrayList(this.tasks);
        this.tasks.clear();

        if (this.current != null) {
            this.current.cancel();
            res.add(this.current);
            this.current = null;
        }

        return res;
    }

    /**
     * Only sets each drained job's cancelled flag; none of them is executed here.
     */
    private void runAll(List jobs) {
        for (Iterator it = jobs.iterator(); it.hasNext();) {
            ((RunningJob) it.next()).cancel();
        }
    }

    /**
     * A submitted job with the options it runs with; cancel sets the flag the job polls.
     */
    private static final class RunningJob implements JobOptions {
        final Job job;
        private volatile boolean cancelled;
        /**
         * Starts false and changes only through setEnabled.
         */
        private volatile boolean enabled;

        RunningJob(Job job) {
            this.job = job;
        }

        void cancel() {
            this.cancelled = true;
        }

        public boolean isCancelled() {
            return this.cancelled;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}

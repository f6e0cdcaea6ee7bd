/*
 * Shared executor that starts a new thread for every task, with no reuse and no limit.
 */
package norterex;

public final class ThreadPerTaskExecutor implements TaskExecutor {
    public static final TaskExecutor INSTANCE = new ThreadPerTaskExecutor();

    private ThreadPerTaskExecutor() {
    }

    public void execute(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.start();
    }
}

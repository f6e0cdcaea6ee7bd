/*
 * Runs a task; the implementations here use a pool or a fresh thread.
 */
package norterex;

public interface TaskExecutor {
    public void execute(Runnable runnable);
}

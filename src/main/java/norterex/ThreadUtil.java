/*
 * Small thread helpers that swallow interruptions instead of propagating them.
 */
package norterex;

public final class ThreadUtil {
    public static void assertEventThread() {
        EdtGuard.assertEdt();
    }

    /**
     * Returns once the monitor is notified, the wait wakes spuriously or the thread is
     * interrupted.
     */
    public static void waitOn(Object monitor) {
        synchronized (monitor) {
            try {
                monitor.wait();
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Seconds are scaled to milliseconds before rounding, so 1.5 becomes 1500; an interrupt ends
     * the sleep early without error.
     */
    public static void sleepSeconds(double seconds) {
        try {
            Thread.sleep(NumberUtil.round(seconds * 1000d));
        } catch (InterruptedException ignored) {
        }
    }
}

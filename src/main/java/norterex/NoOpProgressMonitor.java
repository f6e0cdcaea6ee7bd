/*
 * Progress monitor behind TaskProgressMonitor.NO_OP; all three callbacks do nothing.
 */
package norterex;

final class NoOpProgressMonitor implements TaskProgressMonitor {

    public void onProgress(double v) {
    }

    public void onTaskStart(long l, String s, boolean b) {
    }

    public void onDone() {
    }
}

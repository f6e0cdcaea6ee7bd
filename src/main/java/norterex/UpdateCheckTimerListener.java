/*
 * A timer listener that starts an automatic update check at most once per throttle period, handing
 * the job to a fresh UpdateResultHandler.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdateCheckTimerListener implements ActionListener {
    /**
     * Starts at zero, so the first call always clears the throttle.
     */
    private long lastRun;
    final UpdateChecker checker;
    final ParentWindow parent;

    UpdateCheckTimerListener(UpdateChecker checker, ParentWindow parent) {
        this.checker = checker;
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        long currentTimeMillis = System.currentTimeMillis();
        // at most one check every twelve hours
        if (currentTimeMillis >= this.lastRun + 43200000) {
            // The run time is recorded before the check starts, even when the checker then
            // declines because checks are disabled or not due.
            this.lastRun = currentTimeMillis;
            this.checker.check(false, this.parent, new UpdateResultHandler(this));
        }
    }
}

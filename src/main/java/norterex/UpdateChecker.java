/*
 * Decides whether an update check may run and, if so, queues an UpdateCheckJob that carries the
 * feed URL, program info and settings. A manual check runs whenever the checker is enabled and
 * shows a message when it is not. An automatic check needs the checker enabled and, unless the
 * copy is an evaluation, the auto-check setting on and the interval due. scheduleChecks wires a
 * repeating Swing timer to UpdateCheckTimerListener and fires the listener once straight away, so
 * the first check does not wait for the timer.
 */
package norterex;

import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Date;

import javax.swing.Timer;

public final class UpdateChecker {
    private final UpdateSettings settings;
    private final Date upgradeEndDate;
    private final String edition;
    private final String checkParameter;
    private final URL updateUrl;
    private final ProgramInfo programInfo;
    private final boolean enabled;

    public static void scheduleChecks(UpdateChecker checker, ParentWindow parent) {
        ActionListener listener = new UpdateCheckTimerListener(checker, parent);
        // fires once a day
        Timer timer = new Timer(86400000, listener);
        timer.setRepeats(true);
        // Coalescing folds backed-up ticks into a single event, and the listener's own throttle
        // still limits how often a check starts.
        timer.setCoalesce(true);
        timer.start();
        // Calling the listener directly with a null event starts the first check immediately; the
        // listener never reads the event.
        listener.actionPerformed(null);
    }

    /**
     * upgradeEndDate and edition are not null-checked, unlike the other object arguments.
     */
    public UpdateChecker(URL updateUrl, ProgramInfo programInfo, boolean enabled, Date upgradeEndDate, String edition, UpdateSettings settings, String checkParameter) {
        if (updateUrl == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (programInfo == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (settings == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        } else if (checkParameter == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        } else {
            this.updateUrl = updateUrl;
            this.programInfo = programInfo;
            this.enabled = enabled;
            this.checkParameter = checkParameter;
            this.upgradeEndDate = upgradeEndDate;
            this.edition = edition;
            this.settings = settings;
        }
    }

    public void check(boolean manual, ParentWindow parent, JobHandler jobHandler) {
        if (!manual) {
            if (!this.enabled) {
                return;
            }
            // Evaluation copies skip both the auto-check setting and the interval test, so every
            // timer pass that clears the throttle queues a check for them.
            if (!this.programInfo.isEvaluation()) {
                if (!this.settings.isAutoCheckEnabled()) {
                    UpdateCheckJob.LOG.info("Update Check disabled.");
                    return;
                }
                if (!UpdateInterval.isDue(this.settings.getLastCheckDate(), this.settings.getInterval())) {
                    UpdateCheckJob.LOG.info("Last Update Check too early.");
                    return;
                }
            }
        } else if (!this.enabled) {
            Dialogs.showMessageDefault("Update Check", "Update Check has been disabled in the system properties.", null, parent);
            return;
        }
        // upgradeEndDate and edition become the job's date and referrer, which the job later
        // forwards to the update dialog.
        jobHandler.enqueue(new UpdateCheckJob(this.updateUrl, this.programInfo, this.upgradeEndDate, this.edition, manual, parent, this.settings, this.checkParameter));
    }
}

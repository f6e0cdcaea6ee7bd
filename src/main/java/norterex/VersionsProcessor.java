/*
 * Applies downloaded versions on the event thread. It records the check time, shows at most one
 * update dialog for the newest normal release, then shows one dialog per new info entry while
 * moving the saved info date forward.
 */
package norterex;

import java.util.Date;
import java.util.List;

class VersionsProcessor implements Runnable {
    final List versions;
    final UpdateCheckJob job;

    VersionsProcessor(UpdateCheckJob job, List versions) {
        this.job = job;
        this.versions = versions;
    }

    public void run() {
        Date now = new Date();
        // The check date is stored before any decision, so even a check that finds nothing
        // restarts the interval.
        this.job.settings.setLastCheckDate(now);
        VersionInfo newest = UpdateCheckJob.findNewestRelease(this.versions, this.job.program);
        // Suppression applies only to automatic checks; a manual check shows any release newer
        // than the installed one, and only a manual check reports that nothing was found.
        if (newest == null || UpdateCheckJob.isCurrentOrOlder(this.job.program, newest) || (!this.job.manual && UpdateCheckJob.isSuppressed(newest, this.job.settings, this.job.program))) {
            UpdateCheckJob.LOG.info("No newer version found.");
            if (this.job.manual) {
                Dialogs.showMessageDefault(UpdateTexts.getTitle(), "No newer version found.", "You are already using the latest version.", this.job.parent);
            }
        } else {
            UpdateCheckJob.LOG.info("Newer version " + newest.getName() + " found.");
            this.job.settings.setNotifiedVersionDate(newest.getDate());
            // After a notification, the reminder is held for ten days, and isSuppressed honours
            // that hold on later automatic checks unless a newer release appears.
            this.job.settings.setNextReminderDate(new Date(now.getTime() + (((long) 10) * 86400000)));
            this.job.showUpdateDialog(newest, true);
        }
        for (VersionInfo info : (List<VersionInfo>) UpdateCheckJob.findNewInfos(this.versions, this.job.settings.getLastInfoDate(), this.job.program)) {
            // Infos arrive in feed order, so the saved date only advances to the latest one seen;
            // each info still gets its own dialog without the auto-check box.
            if (this.job.settings.getLastInfoDate() == null || this.job.settings.getLastInfoDate().before(info.getDate())) {
                this.job.settings.setLastInfoDate(info.getDate());
            }
            UpdateCheckJob.LOG.info("New info " + info + " found.");
            this.job.showUpdateDialog(info, false);
        }
    }
}

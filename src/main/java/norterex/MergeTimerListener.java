/*
 * Fires once after the scheduler's delay and clears the panel if no result has yet marked the
 * running holder true. Holding the same lock as MergeResult keeps clearing and delivery from
 * interleaving.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MergeTimerListener implements ActionListener {

    final MergeTaskScheduler owner;
    final FileListPanel context;

    MergeTimerListener(MergeTaskScheduler owner, FileListPanel context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        synchronized (owner.running) {
            if (Boolean.FALSE.equals(owner.running.getValue())) {
                context.clear();
            }
        }
    }
}

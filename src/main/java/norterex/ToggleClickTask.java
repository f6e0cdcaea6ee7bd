package norterex;

import java.awt.event.ActionEvent;

/**
 * Runnable that triggers the action from a click event.
 */
class ToggleClickTask implements Runnable {
    final ToggleActionButton owner;
    final ActionEvent event;

    ToggleClickTask(ToggleActionButton owner, ActionEvent event) {
        super();
        this.owner = owner;
        this.event = event;
    }

    public void run() {
        // Reads owner.action at run time, so a later setAction changes the target.
        owner.action.actionPerformed(event);
    }

}

package norterex;

import java.awt.event.ActionEvent;

/**
 * Runnable that triggers the action from a click event.
 */
class ClickTask implements Runnable {
    final ActionButton owner;
    final ActionEvent event;

    ClickTask(ActionButton owner, ActionEvent event) {
        super();
        this.owner = owner;
        this.event = event;
    }

    /**
     * Reads owner.action at run time, so a setAction before this runs changes the target.
     */
    public void run() {
        owner.action.actionPerformed(event);
    }
}

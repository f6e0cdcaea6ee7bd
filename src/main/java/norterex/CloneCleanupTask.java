/*
 * Runs after a successful clone: adds the cloned project to the store if it is not listed yet,
 * then filters the selection tracker with an empty set.
 */
package norterex;

import java.util.Collections;

class CloneCleanupTask implements Runnable {
    final CloneCommand command;

    CloneCleanupTask(CloneCommand command) {
        this.command = command;
    }

    public void run() {
        if (!command.repositories.getProjects().contains(command.repository)) {
            command.repositories.addProject(command.repository);
        }
        command.parentController.getSelectionTracker().filter(Collections.emptySet());
    }
}

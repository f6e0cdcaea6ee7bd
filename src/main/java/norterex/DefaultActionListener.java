package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the default action of a project window's file table, unless the window is busy with a
 * task.
 */
final class DefaultActionListener implements ActionListener {
    @NotNull private final ProjectFrame frame;
    @NotNull private final DefaultActionHandler handler;

    DefaultActionListener(@NotNull ProjectFrame frame, @NotNull DefaultActionHandler handler) {
        this.frame = frame;
        this.handler = handler;
    }

    public void actionPerformed(ActionEvent e) {
        if (frame.projectController.isBusy()) {
            return;
        }
        handler.run();
    }
}

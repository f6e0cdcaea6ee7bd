/*
 * Action that, when performed, refreshes the repository panel it was constructed with; it holds no
 * other state.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class DisposeTask extends BaseAction {
    @NotNull
    private final AbstractRepositoryPanel task;

    public DisposeTask(@NotNull final AbstractRepositoryPanel task) {
        this.task = task;
    }

    @Override
    public void doAction() {
        task.refresh();
    }
}

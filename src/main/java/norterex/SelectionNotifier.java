package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * "Open Working Tree": hands the log's repository to the handler that shows it in a project
 * window.
 */
final class SelectionNotifier extends BaseAction {
    private final SelectionModel selection;
    private final WorkingTreeOpener handler;

    SelectionNotifier(@NotNull SelectionModel selection, @NotNull WorkingTreeOpener handler) {
        this.selection = selection;
        this.handler = handler;
    }

    @Override
    public void doAction() {
        this.handler.handle(this.selection.getContext());
    }
}

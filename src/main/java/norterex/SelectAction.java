/*
 * Action named after the provider that opens a ProjectSelectionPanel for the account and passes
 * the chosen project string to the callback. Nothing is sent when the dialog is not confirmed or
 * when the formatted selection is null.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class SelectAction extends BaseAction {
    @NotNull
    private final ProjectSource projectSource;
    @NotNull
    private final MessageListener callback;
    @NotNull
    private final UrlHistoryPanel host;
    @NotNull
    private final Validatable account;
    @NotNull
    private final ParentWindow owner;

    public SelectAction(@NotNull String providerLabel, @NotNull Validatable account, @NotNull ProjectSource projectSource, @NotNull MessageListener callback, @NotNull UrlHistoryPanel host, @NotNull ParentWindow owner) {
        this.account = account;
        this.callback = callback;
        this.host = host;
        this.owner = owner;
        this.projectSource = projectSource;
        // The provider label is joined in before localizing, so the localizer receives the whole
        // sentence.
        this.setName(Localizer.localize("Select from " + providerLabel));
    }

    @Override
    public void doAction() {
        ProjectSelectionPanel panel = new ProjectSelectionPanel(this.projectSource, this.account, this.host, this.owner);
        boolean confirmed = Dialogs.showDialog(panel, this.owner);
        if (!confirmed) {
            return;
        }
        String selectedProject = panel.getSelectedProject();
        if (selectedProject == null) {
            return;
        }
        this.callback.onMessage(selectedProject);
    }
}

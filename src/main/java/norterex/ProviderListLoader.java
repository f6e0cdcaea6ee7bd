/*
 * Background job that loads the repository list for the selection panel and asks for account
 * details when needed. It first shows the account dialog if the settings are invalid, then loops:
 * it loads the projects and, on success, posts the list to the event thread. An I/O or parse
 * failure re-shows the dialog with the error text and retries until the user cancels; a
 * ConnectionException stops at once and selects the first entry.
 */
package norterex;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ProviderListLoader implements Job {
    private static final AppLogger LOGGER = LoggerFactory.getLogger("norterex.clone.hostingprovider");

    public ProviderListLoader(Validatable provider, ProjectSelectionPanel list, ParentWindow parent, ProjectSource handler) {
        this.provider = provider;
        this.view = list;
        this.messages = parent;
        this.handler = handler;
    }

    public void execute(@NotNull StatusSink context, @NotNull JobOptions description) {
        if (!this.provider.isValid()) {
            // A null message opens the dialog without error text; cancelling ends the job here.
            if (!this.confirmRetry(null))
                return;
        }

        String message;
        do {
            try {
                List<RemoteRepository> result = this.handler.loadProjects(this.provider, new SessionKnownHostsStore(null, this.messages));

                EdtGuard.runLater(new ShowProjectsRunnable(this, result));
                return;
            } catch (IOException e) {
                LOGGER.exception(e);
                message = e.getMessage();
            } catch (SettingsParseException ex) {
                LOGGER.error(ex.getMessage());
                message = ex.getMessage();
            } catch (ConnectionException e) {
                EdtGuard.runLater(new SelectFirstRunnable(this));
                return;
            }
        } while (confirmRetry(message));
    }

    // shows the account dialog; false if the user cancelled it
    private boolean confirmRetry(String errorMessage) {
        AccountConfigDialog dialog = (AccountConfigDialog) EdtGuard.compute(new RequestFactory(this, errorMessage));

        if (!Dialogs.showDialog(dialog, this.messages)) {
            EdtGuard.runLater(new CredentialsRejectedRunnable(this));

            return false;
        }

        return true;
    }

    final Validatable provider;
    final ProjectSelectionPanel view;
    final ParentWindow messages;
    final ProjectSource handler;
}

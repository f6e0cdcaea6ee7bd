/*
 * Adapter that lets the project-selection UI list a provider's repositories: it labels itself with
 * the provider title, builds the account panel, fetches repositories through the query client
 * using the stored domain, user name and password, and describes the table columns. The password
 * is read through the KnownHostsStore passed with each load.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HostingProviderHandler implements ProjectSource<RemoteRepository, SshProviderSettings> {
    public HostingProviderHandler(@NotNull NodeFactory source, @NotNull HostingMessages text, @NotNull AbstractQueryProvider query, boolean supportsProjects) {
        this.provider = source;
        this.messages = text;
        this.query = query;
        this.supportsProjects = supportsProjects;
    }

    @NotNull
    public String getLabel() {
        return this.provider.getTitle();
    }

    @NotNull
    public AccountEditor createPanel(@NotNull ParentWindow jTextField) {
        return new HostingAccountView(provider, messages, jTextField);
    }

    @NotNull
    public List<RemoteRepository> loadProjects(@NotNull SshProviderSettings settings, @NotNull KnownHostsStore knownHostsStore) throws IOException, SettingsParseException, ConnectionException {
        // Arguments are evaluated first, so a ConnectionException from getPassword stops the call
        // before any request is made.
        return query.queryProjects(settings.getDomain(), settings.getUserName(), settings.getPassword(knownHostsStore));
    }

    @NotNull
    public List getProjects() {
        // A Name column always comes first; a Project column is added only when supportsProjects
        // was set, so the list has one or two entries.
        List<TextColumn> result = new ArrayList<TextColumn>();
        result.add(new RepositoryNameColumn(this, "Name"));
        if (supportsProjects)
            result.add(new ProjectColumn(this, "Project"));
        return result;
    }

    @NotNull
    public String formatSelection(@NotNull RemoteRepository source, @NotNull SshProviderSettings settings) {
        // The settings argument is not used; the repository's value alone is the selection text.
        return source.getValue();
    }

    @NotNull
    private final NodeFactory provider;

    @NotNull
    private final HostingMessages messages;

    @NotNull
    private final AbstractQueryProvider query;

    private final boolean supportsProjects;

}

/*
 * Generic hosting provider that ties a query client, messages and per-provider SSH settings
 * together. Settings are never held in a field: SettingsSupplier looks them up through a
 * ComponentFactory keyed by this provider's id, so the action, validation and connection check
 * built from one factory share the same SshProviderSettings instance. getIcon exposes a registry
 * entry so those settings can be written and read back, and createAction hands a
 * HostingProviderHandler to the selection UI for listing projects.
 */
package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class DefaultHostingProvider implements NodeFactory {
    public DefaultHostingProvider(String id, String title, @NotNull PasswordStore message, @NotNull AbstractQueryProvider jLabel, boolean panel, @NotNull HostingMessages listener) {
        this.name = id;
        this.website = title;
        this.query = jLabel;
        this.supportsProjects = panel;
        this.messages = listener;
        this.settingsSupplier = new SettingsSupplier(this, message);
    }

    @NotNull
    public String getId() {
        return this.name;
    }

    @NotNull
    public String getTitle() {
        return this.website;
    }

    @NotNull
    public MapHolder getIcon() {
        SettingsBuilder builder = new SettingsBuilder();
        // DefaultSettingsFactory delegates to settingsSupplier.create, so records read back under
        // "DefaultProviderSettings" become SshProviderSettings bound to the same password store.
        builder.register("DefaultProviderSettings", SshProviderSettings.class, new DefaultSettingsFactory(this));
        return builder;
    }

    @NotNull
    public BaseAction createAction(@NotNull MessageListener source, @NotNull ComponentFactory name, @NotNull UrlHistoryPanel version, @NotNull ParentWindow parent) {
        return new SelectAction(this.website, this.settingsSupplier.getSettings(name),
                new HostingProviderHandler(this, messages, query, supportsProjects), source, version, parent);
    }

    @NotNull
    public AccountEditor createEditor(@NotNull ParentWindow parent) {
        return new HostingAccountView(this, messages, parent);
    }

    @NotNull
    public AccountView createView(@NotNull ParentWindow jTextField) {
        return new HostingAccountView(this, messages, jTextField);
    }

    /**
     * Runs a full project query with the stored credentials and discards the list, so only its
     * exceptions matter; SettingsParseException is wrapped in IOException to fit the declared
     * throws clause.
     */
    public void connect(@NotNull KnownHostsStore knownHostsStore, @NotNull ComponentFactory factory) throws IOException, ConnectionException {
        SshProviderSettings settings = this.settingsSupplier.getSettings(factory);
        try {
            query.queryProjects(settings.getDomain(), settings.getUserName(), settings.getPassword(knownHostsStore));
        } catch (SettingsParseException bv) {
            throw new IOException(bv);
        }
    }

    @NotNull
    public Validatable createValidatable(@NotNull ComponentFactory resourceBundle) {
        return this.settingsSupplier.getSettings(resourceBundle);
    }

    /**
     * Package-visible so DefaultSettingsFactory can reach its create method.
     */
    @NotNull
    final SettingsSupplier settingsSupplier;

    @NotNull
    private final String name;

    @NotNull
    private final String website;

    @NotNull
    private final AbstractQueryProvider query;

    private final boolean supportsProjects;

    @NotNull
    private final HostingMessages messages;
}

/*
 * Factory for provider settings: getSettings asks the ComponentFactory for the record stored under
 * the provider's id and passes itself, so create builds a new SshProviderSettings the first time
 * that id is requested.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class SettingsSupplier implements Factory {
    public SettingsSupplier(NodeFactory source, PasswordStore message) {
        this.provider = source;
        this.credentials = message;
    }

    @NotNull
    public SshProviderSettings create() {
        return new SshProviderSettings(this.credentials);
    }

    public SshProviderSettings getSettings(@NotNull ComponentFactory resourceBundle) {
        return (SshProviderSettings) resourceBundle.create(this.provider.getId(), this);
    }

    private final NodeFactory provider;

    private final PasswordStore credentials;
}

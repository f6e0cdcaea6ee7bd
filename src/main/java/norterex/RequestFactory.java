/*
 * Builds the account dialog for ProviderListLoader from the handler's label and account panel, the
 * loader's settings and window, and an optional error text, where null means no error.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class RequestFactory implements Provider {
    RequestFactory(ProviderListLoader loader, String errorMessage) {
        this.loader = loader;
        this.errorMessage = errorMessage;
    }

    public AccountConfigDialog produce() {
        return new AccountConfigDialog(this.loader.handler.getLabel(), this.loader.handler.createPanel(this.loader.messages), this.loader.provider, this.errorMessage, this.loader.messages);
    }

    @NotNull
    final ProviderListLoader loader;
    @Nullable
    final String errorMessage;


}

/*
 * Abstract base for clients that list a user's remote repositories on a hosting domain, inheriting
 * HTTP querying and proxy settings from HttpProviderClient.
 */
package norterex;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractQueryProvider extends HttpProviderClient {
    @NotNull
    public abstract List<RemoteRepository> queryProjects(@NotNull String domain, @NotNull String userName, @NotNull String password) throws IOException, SettingsParseException;

    protected AbstractQueryProvider(ProxySettings proxySettings) {
        super(proxySettings);
    }
}

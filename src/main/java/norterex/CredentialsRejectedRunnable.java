/*
 * Runnable posted after the account dialog is cancelled; it makes the loader's project view select
 * its first entry.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class CredentialsRejectedRunnable implements Runnable {
    CredentialsRejectedRunnable(ProviderListLoader loader) {
        this.loader = loader;
    }

    public void run() {
        this.loader.view.selectFirst();
    }

    @NotNull
    final ProviderListLoader loader;


}

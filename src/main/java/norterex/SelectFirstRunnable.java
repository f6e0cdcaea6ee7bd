/*
 * Runnable posted after a ConnectionException while loading; it makes the loader's project view
 * select its first entry.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class SelectFirstRunnable implements Runnable {
    SelectFirstRunnable(ProviderListLoader loader) {
        this.loader = loader;
    }

    public void run() {
        this.loader.view.selectFirst();
    }

    @NotNull
    final ProviderListLoader loader;


}

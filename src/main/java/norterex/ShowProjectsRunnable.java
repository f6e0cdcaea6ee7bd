/*
 * Runnable posted to the event thread once loading succeeds; it hands the fetched repository list
 * to the loader's selection view.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class ShowProjectsRunnable implements Runnable {
    ShowProjectsRunnable(ProviderListLoader loader, List projects) {
        this.loader = loader;
        this.projects = projects;
    }

    public void run() {
        this.loader.view.setProjects(this.projects);
    }

    @NotNull
    final List<RemoteRepository> projects;
    @NotNull
    final ProviderListLoader loader;


}

/*
 * Callback for the submodule update run by SvnSubmoduleInit; it picks the URL to initialize from
 * and hands the work back to that task.
 */
package norterex;

import lombok.SneakyThrows;
import java.io.File;

class SubmoduleInitCallback implements SvnSubmoduleCallback {

    final TaskProgressMonitor progress;
    final File parentDir;
    final SvnSubmoduleInit owner;

    SubmoduleInitCallback(final SvnSubmoduleInit owner, final TaskProgressMonitor progress, final File parentDir) {
        this.owner = owner;
        this.progress = progress;
        this.parentDir = parentDir;
    }

    @SneakyThrows
    public void onChange(final UpdateResult update, final SvnExternalDef submodule, final SvnUrl resolveUrl) {
        // The update result must be present, so the update has to run with URL resolution turned
        // on.
        SvnDiagnostics.requireNonNull(update);
        final SvnUrl altUrl = (SvnUrl) owner.urlOverrides.get(submodule.getPath());
        // An override keyed by the submodule path beats the resolved URL; with neither,
        // initialization fails with AppException.
        final SvnUrl finalUrl = altUrl != null ? altUrl : resolveUrl;
        if(finalUrl == null) {
            throw new AppException("Cannot initialize svn submodule \"" + submodule.getDisplayName() + "\": cannot resolve it's absolute url");
        }

        owner.initSubmodule(update, submodule, progress, parentDir, resolveUrl, finalUrl);
    }
}

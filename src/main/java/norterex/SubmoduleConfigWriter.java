/*
 * Decides, for each submodule reported while the submodules config file is rewritten, what goes
 * into the handler. Submodules not selected by the owner's name or path are passed through
 * unchanged. A selected submodule sets owner.created, gets the owner's new name, URL owner and
 * path where these differ (setting owner.changed), and is validated. Its update status then keeps
 * it as it is, replaces it with owner.createSubmodule, or throws.
 */
package norterex;

import lombok.SneakyThrows;
import java.io.File;

class SubmoduleConfigWriter implements SvnSubmoduleCallback {

    final SubmoduleList handler;
    final File configFile;
    final RepoStatus context;
    final SvnSubmoduleCreate owner;

    SubmoduleConfigWriter(SvnSubmoduleCreate svnSubmoduleCreate, SubmoduleList handler, File configFile,
                                 RepoStatus context) {
        this.owner = svnSubmoduleCreate;
        this.handler = handler;
        this.configFile = configFile;
        this.context = context;
    }

    @SneakyThrows
    public void onChange(UpdateResult updateResult, SvnExternalDef subm, SvnUrl url) {
        SvnDiagnostics.requireNonNull(updateResult);

        // With both name and path null, every submodule counts as selected.
        if (owner.name != null && !owner.name.equals(subm.getDisplayName())) {
            handler.addSubmodule(subm);
            return;
        }

        if (owner.path != null && !owner.path.equals(subm.getPath())) {
            handler.addSubmodule(subm);
            return;
        }

        // Set before the status checks, so it stays true even when a later check throws.
        owner.created = true;

        final UpdateStatus status = updateResult.getStatus();
        SvnDiagnostics.check(status != UpdateStatus.UNKNOWN);

        // The edits only apply when a name or path filter picked this submodule.
        if (owner.name != null || owner.path != null) {
            // update submodule
            if (owner.newName != null && !owner.newName.equals(subm.getDisplayName())) {
                owner.changed = true;
                subm.setName(owner.newName);
            }
            
            if (owner.url != null && !owner.url.equals(subm.getOwner())) {
                owner.changed = true;
            	subm.setOwner(owner.url);
            }
            
            if (owner.newPath != null && !owner.newPath.equals(subm.getPath())) {
                owner.changed = true;
                subm.setPath(owner.newPath);
            }
            
            subm.validate();
        }

        if (status == UpdateStatus.OK) {
            handler.addSubmodule(subm);
            return;
        }

        if (status == UpdateStatus.NO_HEAD) {
            throw new AppException("Cannot update svn submodules config file " + configFile + ": "
                                          + "no HEAD commit in svn submodule \"" + subm.getDisplayName() + "\"");
        }

        if (status == UpdateStatus.NOT_INITIALIZED) {
            throw new AppException("Cannot update svn submodules config file " + configFile + ": "
                    + "svn submodule \"" + subm.getDisplayName() + "\" in not initialized");
        }

        // A switched submodule goes into the handler as a new definition built from the current
        // context.
        if (status == UpdateStatus.SWITCHED) {
            SvnExternalDef newSubm = owner.createSubmodule(subm, context);

            handler.addSubmodule(newSubm);
            SvnDiagnostics.getLogger().info("Altering svn submodule \"" + subm.getDisplayName() + "\" configuration");
            owner.changed = true;
        }
    }
}

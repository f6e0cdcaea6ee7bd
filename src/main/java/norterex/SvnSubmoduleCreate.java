/*
 * Runs a submodule scan over the svn modules file. Depending on the create flag, it either lets a
 * config-writer callback act on the listed submodules or adds one new submodule built from
 * newName, newPath and url. A new entry is checked against existing names and paths, then opened
 * as a repository and scanned for its master ref before it is appended. The file is saved only
 * when changed is set; otherwise the outcome is logged.
 */
package norterex;

import lombok.SneakyThrows;
import java.io.File;
import java.util.Iterator;

import org.tmatesoft.svn.core.io.SVNRepository;

public class SvnSubmoduleCreate extends AbstractRepoTask {

    public SvnSubmoduleCreate(final GitSvnRepository repo) {
        super(repo);

        // reset leaves newPath and url untouched; the create branch uses them together with
        // newName.
        reset();
        changed = false;
        created = false;
    }

    String name;
    String path;
    String url;
    String newName;
    String newPath;
    private boolean create;
    boolean changed;
    boolean created;

    @Override
    @SneakyThrows
    protected void execute(final TaskProgressMonitor progress) {
        final SubmoduleList list = new SubmoduleList();
        final File file = repo.getLayout().getGitsvnModulesFile();

        final RepoStatus repoStatus = new RepoStatus(repo);
        final SvnSubmoduleUpdate rawSubmoduleUpdate = new SvnSubmoduleUpdate(repo);

        changed = false;
        rawSubmoduleUpdate.setResolveUrls(true);
        // In this branch the file is not loaded here; SubmoduleConfigWriter receives this task,
        // the list and the file, and acts while the update task visits submodules.
        if(!create) {
            rawSubmoduleUpdate.setCallback(new SubmoduleConfigWriter(this, list, file, repoStatus));
        } else {
            list.loadFile(file, repo);

            final Iterator it = list.iterator();
            while(it.hasNext()) {
               final SvnExternalDef def = (SvnExternalDef)it.next();
               if(newName != null && newName.equals(def.getDisplayName())) {
                   throw new AppException("Cannot create an svn submodule \"" + newName + "\": a submodule with such name already exists");
               }
               if(newPath != null && newPath.equals(def.getPath())) {
                   throw new AppException("Cannot create an svn submodule at the path \"" + newPath + "\": a submodule at this path already exists");
               }
            }

            // These locals shadow the name and path fields, which keep their values for the
            // reporting below.
            String path = newPath;
            String name = newName;

            // The new entry has no pinned revision and no owner.
            final SvnExternalDef def = new SvnExternalDef(url, path, SVNRepository.INVALID_REVISION, null);
            def.setName(name);

            final SvnExternalDef created = createSubmodule(def, repoStatus);
            if (created.getUrl() == null) {
                throw new AppException("Bad svn submodule repository at " + created.getPath());
            } else {
                changed = true;
                this.created = true;
                list.addSubmodule(created);
            }
        }
        rawSubmoduleUpdate.run(progress);
        if(changed) {
            SvnDiagnostics.getLogger().info("Successfully updated config " + file);
            list.saveFile(file, repo);
        } else if(name == null && path == null || created) {
           if(file.exists()) {
               SvnDiagnostics.getLogger().info("Config " + file + " is already up-to-date");
           } else {
               SvnDiagnostics.getLogger().info("Nothing to update: " + file + " doesn't exist");
           }
        } else {
           if(name != null) {
               SvnDiagnostics.getLogger().warn("Couldn't find submodule \"" + name + "\"");
           } else if(path != null) {
               SvnDiagnostics.getLogger().warn("Couldn't find submodule with path \"" + path + "\"");
           }
        }
    }

    @Override
    protected void validate() {
        SvnDiagnostics.check(name == null || path == null);
    }

    public void setPath(final String path) {
        this.path = path;
        name = null;
    }

    private void reset() {
        name = null;
        path = null;
        create = false;
        newName = null;
    }

    /**
     * Returns the same definition it was given once the scan finishes; the submodule repository is
     * closed even when the scan throws.
     */
    final SvnExternalDef createSubmodule(final SvnExternalDef def, final RepoStatus status) {
        final File file = repo.getLayout().getWorkTree();
        final GitSvnRepository submodule = GitSvnRepository.openRepository(new File(file, def.getPath()), null, repo.getConfigReader());
        try {
            final RemoteRefScanner remoteRefFtech = new RemoteRefScanner(submodule);
            remoteRefFtech.setIncludeMaster(true);
            remoteRefFtech.setIncludeOthers(false);
            remoteRefFtech.setCallback(new BranchUpdateHandler(this,def,submodule,status));
            remoteRefFtech.run(TaskProgressMonitor.NO_OP);
            return def;
        } finally {
            submodule.closeRepository();
        }
    }
}

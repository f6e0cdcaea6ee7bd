/*
 * Recreates empty directories in the work tree that a branch's unhandled log records up to a
 * revision. With an explicit location and revision it handles that one branch. Otherwise it scans
 * the default remote's refs with master included and others excluded, and an EmptyDirListener
 * calls createMissingDirs for each reported commit that has a branch location.
 */
package norterex;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

public class EmptyDirCreator extends AbstractRepoTask {

    private BranchBinding location;
    private long revision;

    public EmptyDirCreator(GitSvnRepository repo) {
        super(repo);
        revision = -1;
        location = null;
    }

    @Override
    protected void execute(TaskProgressMonitor progressMonitor) {
        RepositoryLayout workingCopy = repo.getLayout();
        File dir = workingCopy.getWorkTree();
        if (location == null) {
            RemoteRefScanner refs = new RemoteRefScanner(repo);
            refs.setIncludeMaster(true);
            refs.setIncludeOthers(false);
            refs.setRemote(VcsType.DEFAULT);
            refs.setCallback(new EmptyDirListener(this, workingCopy, dir));
            // The scan reports no progress; the listener does the work for each commit.
            refs.run(TaskProgressMonitor.NO_OP);
        } else {
            createMissingDirs(location, revision, workingCopy, dir);
        }
    }

    @Override
    protected void validate() {
        // Location and revision must be given together: both unset (null and -1) selects the ref
        // scan, both set selects one branch.
        SvnDiagnostics.check(location == null && revision == -1 || location != null && revision != -1);
    }

    public void setLocation(BranchBinding location) {
        this.location = location;
    }

    public void setRevision(long revision) {
        this.revision = revision;
    }

    final void createMissingDirs(BranchBinding locationArg, long revisionArg, RepositoryLayout workingCopy, File dir) {
        File logFile = workingCopy.getUnhandledLog(locationArg.toRef());
        // Without an unhandled log file there is no record of empty directories, so nothing is
        // created.
        if (!logFile.exists()) {
            SvnDiagnostics.getLogger().debug((new StringBuilder()).append("Not creating empty directories for ").append(locationArg).append(": no unhandled log file is found").toString());
            return;
        }
        // Reads the set of empty directories from the log, bounded by revisionArg.
        Set emptyDirs = DumpStreamer.readEmptyDirsUntil(logFile, revisionArg);
        Codec codec = repo.getPathEncoder();
        String emptyDir;
        for (Iterator iterator = emptyDirs.iterator(); iterator.hasNext(); ) {
            emptyDir = (String) iterator.next();
            // Each repository path is made relative to the branch and passed through the
            // repository's path codec before it is resolved under the work tree. Existing
            // directories are skipped, and mkdirs also creates missing parents.
            String localPath = locationArg.relativePath(emptyDir);
            String emptyDirPath = new String(codec.encode(localPath));
            File dirToCreate = new File(dir, emptyDirPath);
            if (!dirToCreate.exists()) {
                SvnDiagnostics.getLogger().debug((new StringBuilder()).append("Creating empty directory ").append(dirToCreate).toString());
                dirToCreate.mkdirs();
            }
        }

    }
}

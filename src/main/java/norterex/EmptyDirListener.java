/*
 * Adapts ref-scan callbacks for EmptyDirCreator: each commit that carries a branch location
 * triggers createMissingDirs with that commit's revision value and the owner's work tree, and
 * commits without a location are ignored.
 */
package norterex;

import java.io.File;

class EmptyDirListener implements CommitListener {

    final RepositoryLayout workingCopy;
    final File dir;
    final EmptyDirCreator owner;

    EmptyDirListener(EmptyDirCreator owner, RepositoryLayout workingCopy, File baseDir) {
        this.owner = owner;
        this.workingCopy = workingCopy;
        dir = baseDir;
    }

    public void onCommit(VcsType vcsType, RefName refName, CommitHash commit, long revisionNumber, boolean parsed, BranchBinding location, long revisionValue, boolean svnUpdated) {
        if (location == null) {
            return;
        } else {
            owner.createMissingDirs(location, revisionValue, workingCopy, dir);
            return;
        }
    }
}

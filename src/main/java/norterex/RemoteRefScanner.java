/*
 * Goes through every ref in the git repository and reports each svn-backed ref to a callback. Each
 * ref is filtered by the master and others flags, its commit history is loaded, and refs are
 * dropped when that history has a missing commit or belongs to a remote other than the selected
 * one. The callback gets the remote, the ref, the missing-commit count, whether any layout spec's
 * remote pattern matches the ref name, the branch binding, the svn revision and whether a remote
 * branch exists. The setters must be called before the task runs.
 */
package norterex;

import lombok.SneakyThrows;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;

public class RemoteRefScanner extends AbstractRepoTask {

    /**
     * VcsType.DEFAULT means refs from any remote are reported.
     */
    private VcsType remote = VcsType.DEFAULT;
    private CommitListener callback = CommitListener.NO_OP;
    private boolean includeMaster = false;
    private boolean includeOthers = true;

    public RemoteRefScanner(GitSvnRepository repository) {
        super(repository);
    }

    protected void execute(TaskProgressMonitor monitor) {
        // A repository with no svn remotes is skipped with a debug log and no callback.
        if (repo.getSvnConfig().getRemotes().size() == 0) {
            SvnDiagnostics.getLogger().debug("No svn remotes found in the repository " + repo.getLayout().getWorkTree());
            return;
        }

        scanRefs(monitor);
    }

    private void scanRefs(TaskProgressMonitor monitor) {
        Map refs = repo.getRepository().getAllRefs();
        Set entries = refs.keySet();
        int index = 0;
        for (Object o : entries) {
            String entry = (String) o;
            processRef(entry, ((Ref) refs.get(entry)).getObjectId());
            // index++ passes its old value, so progress goes 0, 1/n, …, (n-1)/n and no progress is
            // reported for an empty ref map.
            monitor.onProgress((double) index++ / entries.size());
        }
    }

    protected void validate() {
        SvnDiagnostics.requireNonNull(remote);
        SvnDiagnostics.requireNonNull(callback);
    }

    public void setIncludeMaster(boolean includeMaster) {
        this.includeMaster = includeMaster;
    }

    public void setIncludeOthers(boolean includeOthers) {
        this.includeOthers = includeOthers;
    }

    public void setRemote(VcsType remote) {
        this.remote = remote;
    }

    public void setCallback(CommitListener callback) {
        this.callback = callback;
    }

    @SneakyThrows
    private void processRef(String name, ObjectId objectId) {
        final boolean isMaster = RefName.HEAD_REF.getName().equals(name);
        // && binds tighter than ||, so a ref is skipped when it is master and master is excluded,
        // or when it is not master and others are excluded.
        if (isMaster && !includeMaster || !isMaster && !includeOthers) return;

        final CommitHistory info = repo.getHistory(objectId);
        int missingCommits = info.countCommits();

        if (info.isCommitMissing()) return;

        final SvnRemoteConfig commitRemote = info.getRemote();

        // A commit with no matching remote stops the whole scan with an AppException instead of
        // skipping the ref.
        if (commitRemote == null) {
            throw new AppException("No remote matches " + info.getRevisionId() + " (commit " + CommitHash.of(objectId) + " of "
                    + name + "), check configuration of repository at " + repo.getLayout().getWorkTree());
        }

        final VcsType remoteName = commitRemote.getRemoteName();

        if (remote != VcsType.DEFAULT && !remoteName.equals(remote)) return;

        SvnLayout layout = commitRemote.getRefSpecs();

        // Counts as mapped only when some spec's remote pattern matches the full ref name.
        boolean branchUnmapped = true;
        for (BranchBinding entry : (Collection<BranchBinding>) layout.getAllSpecs()) {
            if (entry.matchesRemote(name)) {
                branchUnmapped = false;
                break;
            }
        }

        RefName git = RefName.fromRefName(name);

        BranchBinding binding = info.getBranch();
        SvnDiagnostics.requireNonNull(binding);

        if (binding == null) {
            missingCommits = 0;
        }

        boolean hasGitBranch = repo.hasRemoteBranch(git);
        long revisionNumber = info.getRevisionNumber();
        callback.onCommit(remoteName, git, CommitHash.of(objectId), missingCommits, branchUnmapped, binding, revisionNumber,
                hasGitBranch);
    }
}

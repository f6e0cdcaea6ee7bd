/*
 * Walks the svn modules file of a repository and hands each submodule entry, optionally filtered
 * by one name or one path, to a callback. With URL resolution on, each entry is first inspected:
 * its working repository is opened and its HEAD history is compared with the entry's revision, URL
 * and layout to yield a status and commit. The RepoStatus context is created at the start of
 * execute and used by URL resolution and compareState, so those only work inside execute.
 */
package norterex;

import java.io.File;
import java.util.Iterator;

import org.eclipse.jgit.lib.ObjectId;
import org.tmatesoft.svn.core.io.SVNRepository;

public class SvnSubmoduleUpdate extends AbstractRepoTask {

    private SvnSubmoduleCallback callback;
    private boolean resolveUrls;
    private String submoduleName;
    private String submodulePath;
    private RepoStatus context;

    /**
     * Two sources match when all four arguments are non-null, port, host (both null counts as
     * equal) and protocol agree, and SvnLayout.layoutsCompatible accepts the layouts; URL paths
     * are not compared here.
     */
    public static boolean isSameSource(final SvnUrl url1, final SvnLayout refSpec1, final SvnUrl url2, final SvnLayout refSpec2) {
       if(url1 == null || refSpec1 == null || url2 == null || refSpec2 == null) return false;
       if(url1.getPort() != url2.getPort()) return false;
       if(url1.getHost() == null) {
           if(url2.getHost() != null) return false;
       } else if(!url1.getHost().equals(url2.getHost())) return false;
       if(!url1.getProtocol().equals(url2.getProtocol())) return false;
       if(!SvnLayout.layoutsCompatible(url1, refSpec1, url2, refSpec2)) return false;

       return true;
    }

    public SvnSubmoduleUpdate(final GitSvnRepository repo) {
        super(repo);

        callback = SvnSubmoduleCallback.NO_OP;
        resolveUrls = false;
        submoduleName = null;
        submodulePath = null;
    }

    @Override
    protected void execute(final TaskProgressMonitor monitor) {
        final File file = repo.getLayout().getGitsvnModulesFile();

        final SubmoduleList submodules = new SubmoduleList();
        submodules.loadFile(file, repo);

        context = new RepoStatus(repo);
        boolean found = false;
        final Iterator it = submodules.iterator();
        while(it.hasNext()) {
            final SvnExternalDef externalDef = (SvnExternalDef) it.next();
            if(matches(externalDef)) {
                found = true;
                updateSubmodule(externalDef);
            }
        }

        // Warns only when the file had entries and the filter matched none; an empty file stays
        // silent.
        if(!submodules.isEmpty() && !found) {
            if(submoduleName != null) {
                SvnDiagnostics.getLogger().warn("Couldn't find svn submodule named \"" + submoduleName + "\"");
            }
            if(submodulePath != null) {
                SvnDiagnostics.getLogger().warn("Couldn't find svn submodule with path \"" + submodulePath + "\"");
            }
        }
    }

    @Override
    protected void validate() {
        SvnDiagnostics.check(submoduleName == null || submodulePath == null);
    }

    public void setCallback(final SvnSubmoduleCallback callback) {
        this.callback = callback;
    }

    public void setResolveUrls(final boolean resolveUrls) {
        this.resolveUrls = resolveUrls;
    }

    /**
     * Name and path filters exclude each other: setting one clears the other, which also keeps
     * validate satisfied.
     */
    public void setSubmoduleName(final String name) {
        submoduleName = name;
        submodulePath = null;
    }

    public void setSubmodulePath(final String name) {
        submodulePath = name;
        submoduleName = null;
    }

    public boolean matches(final SvnExternalDef def) {
        // No filter matches every entry.
        if(submoduleName == null && submodulePath == null) return true;
        if(submoduleName != null) return submoduleName.equals(def.getDisplayName());
        if(submodulePath != null) return submodulePath.equals(def.getPath());
        return false;
    }

    private void updateSubmodule(final SvnExternalDef def) {
        if(resolveUrls) {
            final ExternalUrl externalUrl = def.getUrl();
            final UpdateResult result = inspectSubmodule(def);
            final SvnUrl url = externalUrl.resolveUrl(context, def.getOwner());
            callback.onChange(result, def, url);
        } else {
            // Without resolution the callback gets null for both the result and the URL, so
            // callbacks used this way must accept nulls.
            callback.onChange(null, def, null);
        }
    }

    /**
     * No config or no matching svn remote gives NOT_INITIALIZED, an unresolved HEAD gives NO_HEAD,
     * and a history counting any commits from HEAD gives SWITCHED with HEAD. Otherwise the fetched
     * history's remote, branch, revision URL and number go to compareState. The submodule
     * repository is closed on every path.
     */
    private UpdateResult inspectSubmodule(final SvnExternalDef def) {
        final File file = new File(repo.getLayout().getWorkTree(), def.getPath());
        final GitSvnRepository submodule = repo.openAt(file);

        try {
            if(!submodule.hasConfigFile()) return new UpdateResult(UpdateStatus.NOT_INITIALIZED, null);

            final SvnConfig config = submodule.getSvnConfig();
            final SvnRemoteConfig svnRemote = config.getRemote(def.getRemoteName());
            if(svnRemote == null) return new UpdateResult(UpdateStatus.NOT_INITIALIZED, null);

            final CommitHash head = submodule.resolveCommit(RefName.HEAD_REF);
            if(head == null) return new UpdateResult(UpdateStatus.NO_HEAD, null);
            final CommitHistory history = submodule.getHistory(head);
            if(history.countCommits() > 0) return new UpdateResult(UpdateStatus.SWITCHED, head);

            history.requireFetched();
            final SvnRemoteConfig historyRemote2 = history.getRemote();
            // A null remote here fails the diagnostics check instead of reaching compareState.
            SvnDiagnostics.requireNonNull(historyRemote2);
            if(!def.getRemoteName().equals(def.getRemoteName())) return new UpdateResult(UpdateStatus.SWITCHED, head);

            return compareState(def, submodule, head,
                    historyRemote2, history.getBranch(), history.getRevisionId(), history.getRevisionNumber());
        } finally {
            submodule.closeRepository();
        }
    }

    /**
     * A pinned revision of INVALID_REVISION means the remote's minimum revision, and the commit at
     * that revision is carried by every result. A revision older than the history revision gives
     * SWITCHED. A newer one, e.g. pinned 120 against history 100, stays on the OK path only if
     * countRevisions(120, 0) returns 100 and the minimum revision is not below 120. After that, an
     * unresolvable URL gives URL_MISMATCH, a different source gives SWITCHED, and anything else
     * gives OK.
     */
    private UpdateResult compareState(final SvnExternalDef def, final GitSvnRepository sub, final CommitHash head,
                                      final SvnRemoteConfig svnRemote, final BranchBinding branch,
                                      final SvnUrl historyUrl, final long historyRevision) {
        long revision = def.getRevision();

        final SvnRemote remote = sub.createFetcher(svnRemote);
        if(revision == SVNRepository.INVALID_REVISION) {
            revision = remote.getMinRevision();
        }

        final CommitIndex branch2 = remote.createBranch(branch.toRef());
        final ObjectId quickSelect = branch2.getCommitAt(revision);
        final CommitHash hmm = CommitHash.of(quickSelect);
        if(revision < historyRevision) return new UpdateResult(UpdateStatus.SWITCHED, hmm);
        if(revision > historyRevision) {
            final long revision2 = branch2.countRevisions(revision, 0L);
            if(revision2 != historyRevision) return new UpdateResult(UpdateStatus.SWITCHED, hmm);
            final long minRevision = remote.getMinRevision();
            if(minRevision < revision) return new UpdateResult(UpdateStatus.SWITCHED, hmm);
        }

        final ExternalUrl externalUrl = def.getUrl();
        final String owner = def.getOwner();
        final SvnUrl resolveUrl = externalUrl.resolveUrl(context, owner);
        if(resolveUrl == null) return new UpdateResult(UpdateStatus.URL_MISMATCH, hmm);

        final SvnUrl rootUrl = svnRemote.getRootUrl();
        final SvnLayout layout = svnRemote.getRefSpecs();
        final boolean sameSource = isSameSource(rootUrl, layout, resolveUrl, def.getRefSpecs());
        if(!sameSource) {
            return new UpdateResult(UpdateStatus.SWITCHED, hmm);
        }
        return new UpdateResult(UpdateStatus.OK, hmm);
    }




}

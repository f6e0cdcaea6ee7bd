/*
 * Optionally runs SvnSubmoduleInit first, then runs SvnSubmoduleUpdate with URL resolution and a
 * SubmoduleUpdateCallback that does the per-submodule work. execute stores a fresh RepoStatus in
 * context, and findBinding reads it, so findBinding only works once execute has begun. The name
 * and path filters are mutually exclusive: validate checks this and setSubmodulePath clears the
 * name.
 */
package norterex;

import org.tmatesoft.svn.core.internal.util.SVNPathUtil;

/**
 * Performs fetch & checkout of submodule's local branches
 */
public class SvnSubmoduleUpdateTask extends AbstractRepoTask {

    /**
     * Only setForce and setSubmodulePath change the filter settings after construction.
     */
    final MergeHandler listener;
    final Transformer filter;
    final boolean updateHead;
    final boolean forceFetch;
    /**
     * resetDefaults sets this to NONE, so the init step runs unless mode is set to null.
     */
    RepoOptions mode;
    boolean force;
    private String submodulePath;
    private String submoduleName;
    private RepoStatus context;

    public SvnSubmoduleUpdateTask(GitSvnRepository repo, MergeHandler listener,
                                Transformer filter, boolean updateHead, boolean forceFetch) {
        super(repo);
        this.listener = listener;
        this.filter = filter;
        this.updateHead = updateHead;
        this.forceFetch = forceFetch;
        resetDefaults();
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    @Override
    protected void execute(TaskProgressMonitor monitor) {
        if (mode != null) {
            new SvnSubmoduleInit(repo, mode, filter).run(TaskProgressMonitor.NO_OP);
        }

        // Must be assigned before update.run, because the callback calls findBinding, which
        // resolves URLs against this context.
        context = new RepoStatus(repo);
        final SvnSubmoduleUpdate update = new SvnSubmoduleUpdate(repo);

        // submoduleName is used as the name filter and submodulePath as the path filter; validate()
        // rejects having both.
        if (submoduleName != null) {
            update.setSubmoduleName(submoduleName);
        }

        if (submodulePath != null) {
            update.setSubmodulePath(submodulePath);
        }

        update.setResolveUrls(true);

        update.setCallback(new SubmoduleUpdateCallback(this, monitor));

        update.run(monitor);
    }

    @Override
    protected void validate() {
        SvnDiagnostics.requireNonNull(listener);
        SvnDiagnostics.check(submoduleName == null || submodulePath == null);
    }

    public void setSubmodulePath(String submodulePath) {
        this.submodulePath = submodulePath;
        this.submoduleName = null;
    }

    private void resetDefaults() {
        this.mode = RepoOptions.NONE;
        this.force = false;
        this.submodulePath = null;
        this.submoduleName = null;
    }

    final BranchBinding findBinding(SvnExternalDef subm, GitSvnRepository submoduleRepo) {
        final SvnRemoteConfig remote = submoduleRepo.getSvnConfig().getRemote(subm.getRemoteName());
        final ExternalUrl url = subm.getUrl();
        final SvnUrl rootUrl = remote.getRootUrl();
        final SvnUrl resolvedUrl = url.resolveUrl(context, subm.getOwnerOrDefault());
        if (resolvedUrl == null) {
            return null;
        }
        final SvnUrl laterUrl = resolvedUrl.appendPath(subm.getBranchBinding().getLocalPattern(), true);
        SvnDiagnostics.requireNonNull(rootUrl);
        SvnDiagnostics.requireNonNull(laterUrl);
        if (!SVNPathUtil.isAncestor(rootUrl.toString(), laterUrl.toString())) {
            return null;
        }

        String masterPathRel = SVNPathUtil.getRelativePath(rootUrl.toString(), laterUrl.toString());
        return remote.getRefSpecs().findSourceSpec(masterPathRel);
    }
}

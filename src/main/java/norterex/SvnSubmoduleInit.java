/*
 * Creates git-svn repositories for svn submodules that have not been initialized yet. execute runs
 * a submodule update with URL resolution, optionally filtered by name or path, and its callback
 * calls initSubmodule for each match. initSubmodule skips anything whose status is not
 * NOT_INITIALIZED. URL overrides and the resolver Transformer shape the URL and refs handed to the
 * repository creation task.
 */
package norterex;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SvnSubmoduleInit extends AbstractRepoTask {

    private final RepoOptions options;
    private final Transformer resolver;
    private String path;
    private String name;
    /**
     * Keys are compared with each submodule's path by SubmoduleInitCallback, whatever the
     * parameter of addUrlOverride is called.
     */
    Map urlOverrides;

    public SvnSubmoduleInit(final GitSvnRepository repo, final RepoOptions options, final Transformer resolver) {
        super(repo);
        if (repo == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (options == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (resolver == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            this.resolver = resolver;
            name = null;
            path = null;
            this.options = options;
            urlOverrides = new HashMap();
            return;
        }
    }

    @Override
    protected void execute(final TaskProgressMonitor progress) {
        final SvnSubmoduleUpdate rawSubmoduleUpdate = new SvnSubmoduleUpdate(repo);
        if(name != null) rawSubmoduleUpdate.setSubmoduleName(name);
        if(path != null) rawSubmoduleUpdate.setSubmodulePath(path);

        final File parentDir = repo.getLayout().getWorkTree();
        // URL resolution must stay on: without it the update passes a null result, which
        // SubmoduleInitCallback rejects.
        rawSubmoduleUpdate.setResolveUrls(true);
        rawSubmoduleUpdate.setCallback(new SubmoduleInitCallback(this, progress, parentDir));
        rawSubmoduleUpdate.run(progress);
    }

    @Override
    protected void validate() {
        SvnDiagnostics.check(name == null || path == null);
    }

    public void setPath(final String path) {
        this.path = path;
        name = null;
    }

    public void addUrlOverride(final String name, final SvnUrl url) {
        urlOverrides.put(name, url);
    }

    final void initSubmodule(final UpdateResult update, final SvnExternalDef submodule, final TaskProgressMonitor progress,
                             final File file, final SvnUrl url, final SvnUrl resolveUrl) {
        // The callback passes the resolved URL here, so a submodule whose URL cannot be resolved
        // is rejected even when an override exists.
        if (url == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (resolveUrl == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        SvnDiagnostics.requireNonNull(update);
        // Already initialized, switched or mismatched submodules are left as they are.
        if(update.getStatus() != UpdateStatus.NOT_INITIALIZED) return;
        final File submoduleDir = new File(file, submodule.getPath());
        if(!submoduleDir.exists()) submoduleDir.mkdirs();
        // Non-null only when the two URLs differ, which through SubmoduleInitCallback means an
        // override replaced the resolved URL; e.g. resolved A with override B passes A as the
        // revision spec while the repository is created from the transform of B.
        final SvnUrl relativeUrl = url.equals(resolveUrl) ? null : url;

        final GitSvnRepository submoduleRepo = GitSvnRepository.openRepository(submoduleDir, null, repo.getConfigReader());
        final RepoCreateTask create;
        try {
            final SvnUrlAndRefs actualUrlAndRefs
                    = resolver.transform(new SvnUrlAndRefs(resolveUrl, submodule.getRefSpecs()));

            create = new RepoCreateTask(submoduleRepo,
                    actualUrlAndRefs.getUrl(), actualUrlAndRefs.getRefs(),
                    submodule.getRemoteName(), options);
            create.setRevisionSpec(relativeUrl);
            create.setSkipIfExists(true);
            create.run(progress);
        } finally {
            // Closed whether the transform or the creation throws.
            submoduleRepo.closeRepository();
        }
    }
}

/*
 * Adds an SVN remote to the repository config and saves the process options. Unless skipIfExists
 * finds the remote id already configured, it builds the remote config from URL, layout, id,
 * revisionSpec and repoName. It optionally checks that the server can be reached, then adds the
 * remote and stores the RepoOptions in the branch index config.
 */
package norterex;

public class RepoCreateTask extends AbstractRepoTask {
    private final SvnUrl targetUrl;
    private final SvnLayout config;
    private final VcsType remoteId;
    private final RepoOptions flags;
    private boolean overwrite;
    private SvnUrl revisionSpec;
    private String repoName;
    private boolean verifyReachable;
    private boolean skipIfExists;
    private String defaultLabel;

    public RepoCreateTask(GitSvnRepository repo, SvnUrl targetUrl, SvnLayout config, VcsType remoteId, RepoOptions flags) {
        super(repo);
        this.targetUrl = targetUrl;
        this.config = config;
        this.remoteId = remoteId;
        this.flags = flags;
        this.resetDefaults();
    }

    @Override
    protected void validate() {
        SvnDiagnostics.requireNonNull(this.targetUrl);
        SvnDiagnostics.requireNonNull(this.config);
        SvnDiagnostics.requireNonNull(this.remoteId);
    }

    @Override
    public void execute(TaskProgressMonitor monitor) {
        try {
            // With skipIfExists set, an existing remote id makes the task do nothing. Without it,
            // the remote is added with overwrite set.
            if (!this.skipIfExists || this.repo.getSvnConfig().getRemote(this.remoteId) == null) {
                SvnRemoteConfig remoteConfig = SvnRemoteConfig.create(this.targetUrl, this.remoteId, 
                            this.config, this.revisionSpec, this.repoName);
                // Connectivity is checked only when verifyReachable is set. An unreachable server
                // then fails before the config is changed.
                if (!this.verifyReachable || this.repo.createFetcher(remoteConfig).canConnect()) {
                    this.repo.addRemote(remoteConfig, this.overwrite, this.defaultLabel);
                    GitSvnConfig gitConfig = this.repo.getBranchIndex();
                    gitConfig.saveProcessSettings(this.flags);
                    gitConfig.save();
                } else {
                    throw new AppException("Not creating repository at " + 
                        this.repo.getLayout().getWorkTree().getAbsolutePath() + ": SVN repository is unreachable");
                }
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    public void setSkipIfExists(boolean skipIfExists) {
        this.skipIfExists = skipIfExists;
    }

    public void setRevisionSpec(SvnUrl revisionSpec) {
        this.revisionSpec = revisionSpec;
    }

    /**
     * Defaults: overwrite on, no revisionSpec or repoName, and GitSvnRepository.fileEncoding as
     * the label passed to addRemote.
     */
    private void resetDefaults() {
        this.verifyReachable = false;
        this.skipIfExists = false;
        this.revisionSpec = null;
        this.repoName = null;
        this.overwrite = true;
        this.defaultLabel = GitSvnRepository.fileEncoding;
    }

    // Rethrows any throwable unchanged, checked or not.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

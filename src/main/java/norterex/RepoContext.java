/*
 * Bundles the repository, command runner, scan flags and config store that status scanning needs,
 * and builds one config reader from the runner's command builder at construction.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class RepoContext {
    private final GitRepository repository;
    private final GitRunner config;
    private final ScanFlags treeCache;
    private final ConfigStore gitConfig;
    private final ConfigReader storage;

    public RepoContext(@NotNull GitRepository repo, @NotNull GitRunner config,
                       @NotNull ScanFlags treeCache, @NotNull ConfigStore gitConfig) {
        this.repository = repo;
        this.config = config;
        this.treeCache = treeCache;
        this.storage = new RepositoryConfigReader(GitRunner.createCommandBuilder(config));
        this.gitConfig = gitConfig;
    }

    @NotNull
    public ConfigReader getStorage() {
        return this.storage;
    }

    @NotNull
    public GitRepository getRepository() {
        return this.repository;
    }

    @NotNull
    public TaskExecutor getFileAccess() {
        // File access comes from the runner's settings, not from a separate field.
        return this.config.getSettings();
    }

    @NotNull
    public GitRunner getConfig() {
        return this.config;
    }

    @NotNull
    public ScanFlags getTreeCache() {
        return this.treeCache;
    }

    @NotNull
    public ConfigStore getGitConfig() {
        return this.gitConfig;
    }

    /**
     * A null version string yields false; otherwise the result is true unless the version is below
     * 1.7.2, e.g. "1.8.0" gives true and "1.7.1" gives false.
     */
    public boolean usesAttributes() throws LoadException {
        String version = this.config.getVersion();
        return version != null && !GitRunner.isVersionLessThan(version, "1.7.2");
    }
}

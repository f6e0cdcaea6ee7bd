package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * What git commands of one window share: the runner, the git configuration, the open repositories,
 * the callbacks that ask for credentials, a directory for temporary files and the default SVN
 * layout.
 */
public final class GitContext implements CommandBuilder {
	private final GitRunner runner;
	private final ConfigStore configStore;
	private final RepositoryManager repositoryFactory;
	private final SecurityCallbacks securityCallbacks;
	private final File workingDir;
	private final SvnLayout svnRefSpec;

	public GitContext(@NotNull GitRunner runner, @NotNull ConfigStore configStore, @NotNull RepositoryManager repositoryFactory,
	                   @NotNull SecurityCallbacks securityCallbacks, @NotNull File workingDir, @NotNull SvnLayout svnRefSpec) {
		this.runner = runner;
		this.configStore = configStore;
		this.repositoryFactory = repositoryFactory;
		this.securityCallbacks = securityCallbacks;
		this.workingDir = workingDir;
		this.svnRefSpec = svnRefSpec;
	}

	@NotNull
	public GitRunner getRunner() {
		return this.runner;
	}

	@NotNull
	public ConfigStore getConfigStore() {
		return this.configStore;
	}

	@NotNull
	public RepositoryManager getRepositoryFactory() {
		return this.repositoryFactory;
	}

	@NotNull
	public SecurityCallbacks getSecurityCallbacks() {
		return this.securityCallbacks;
	}

	/**
	 * The directory for temporary files, such as commit message files.
	 */
	@NotNull
	public File getWorkingDir() {
		return this.workingDir;
	}

	@NotNull
	public SvnLayout getSvnRefSpec() {
		return this.svnRefSpec;
	}
}

/*
 * Holds what belongs to one opened repository: the locator, a config reader, the context's runner,
 * working directory, security callbacks and config store, and the repository opened from the
 * locator's root. Most create methods pass the session itself to a DefaultRepositoryServices
 * factory, so each created object reaches its collaborators through these getters. close()
 * unregisters the opened repository and marks the session closed.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class RepositorySession {
  private final RootedFileLocator repository;
  private final ConfigReader model;
  private final GitRunner store;
  private final File workDir;
  private final GitRepository status;
  private final RepositoryServices factory;
  private final ConfigStore services;
  private final SecurityCallbacks options;
  private final GitContext app;
  private final ItemFactory config;
  private boolean closed;

  public RepositorySession(@NotNull RootedFileLocator repository, @NotNull GitContext app, @NotNull ItemFactory config) {
    this.app = app;
    this.config = config;
    this.repository = repository;
    this.model = new RepositoryConfigReader(this.app);
    this.services = app.getConfigStore();
    this.options = app.getSecurityCallbacks();
    this.store = app.getRunner();
    this.workDir = app.getWorkingDir();
    // The repository is opened once here and shared by createSession and createRepositoryHandler;
    // close() unregisters it.
    this.status = app.getRepositoryFactory().open(repository.getRoot());
    // Each session gets its own services factory, built with the default availability check.
    this.factory = new DefaultRepositoryServices(AvailabilityCheck.DEFAULT);
  }

  public RootedFileLocator getRepository() {
    return this.repository;
  }

  public ConfigReader getModel() {
    return this.model;
  }

  /**
   * Taken from the locator on every call rather than stored.
   */
  public File getDirectory() {
    return this.repository.getRoot();
  }

  public GitRunner getStore() {
    return this.store;
  }

  public File getWorkDir() {
    return this.workDir;
  }

  public GitRepository getStatus() {
    return this.status;
  }

  /**
   * Comes from the runner's settings, not from a separate field.
   */
  public TaskExecutor getStoreState() {
    return this.store.getSettings();
  }

  public GitContext getApp() {
    return this.app;
  }

  public boolean isClosed() {
    return this.closed;
  }

  /**
   * Each call builds a new context over the shared repository, runner and config store, using the
   * given scan flags.
   */
  public RepoContext createSession(ScanFlags flags) {
    return new RepoContext(this.status, this.store, flags, this.services);
  }

  /**
   * Create methods still work after close; callers that care must check isClosed.
   */
  public void close() {
    this.status.unregister();
    this.closed = true;
  }

  public RepositoryApi createRepositoryApi() {
    return this.factory.createRepositoryApi(this);
  }

  public FileContentSource createFileContentSource() {
    return this.factory.createFileContentSource(this);
  }

  public RemoteClient createRemoteClient() {
    return this.factory.createRemoteClient(this);
  }

  public ActionHandler createActionHandler() {
    return this.factory.createActionHandler(this);
  }

  public GitOperations createGitOperations() {
    return this.factory.createGitOperations(this);
  }

  public RepositoryHandler createRepositoryHandler() {
    return this.factory.createRepositoryHandler(this.status);
  }

  public CommandExecutor createCommandExecutor() {
    return this.factory.createCommandExecutor(this);
  }

  public OperationRunner createOperationRunner() {
    // Unlike most create methods, this one and createRepositoryHandler pass specific collaborators
    // instead of the session.
    return this.factory.createOperationRunner(this.store, getDirectory());
  }

  public ReportingCommand createAction() {
    return this.factory.createAction(this);
  }

  public ProcessRunner createProcessRunner() {
    return this.factory.createProcessRunner(this);
  }

  public GraphLoadListener createGraphLoadListener() {
    return this.factory.createGraphLoadListener(this);
  }

  public SvnOperations createSvnOperations(CredentialsProvider credentials) {
    // The given credentials are passed along with the context's security callbacks.
    return this.factory.createSvnOperations(credentials, this.options, this);
  }

  public GitProcessRunner createGitProcessRunner() {
    return this.factory.createGitProcessRunner(this);
  }

  public ItemFactory getConfig() {
    return this.config;
  }

}

/*
 * Acts as one object behind many provider interfaces used by project actions, handing out
 * settings, models and compare services. Session-wide values are read through the session stored
 * at construction, and its getSettings() is called again on every access. Per-repository values go
 * through getRootSettings, keyed by the locator's root. When the locator is null, the pull and
 * push cases read the project frame's settings after refresh() instead. The four compare accessors
 * each call openSession again with the same watcher, tracker and preferences.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One object serves all these provider interfaces. Every accessor returns a non-null value or
 * throws IllegalStateException; none returns null.
 */
final class ProjectActionContext implements ResetModelProvider, CloneContext, CommitContext, MergeDialogProvider, RebaseContext, ProjectContext,
                                       SettingsProvider, DeleteOptionProvider, StashSaveContext, CodecFactory, ChooserContext, HistoryProvider {
  /**
   * Created once with this object and never replaced, so every getModelCache call hands out this
   * same instance.
   */
  private final ModelCache cache = new ModelCache();
  /**
   * The session object taken from repositories at construction; the accessors below read settings,
   * credentials and hosting providers from it.
   */
  private final SettingsManager repositoryState;
  private final NorteRexContext repositories;
  /**
   * The project frame; getRebaseSource, getDeleteOption and openSession call refresh() on it
   * before reading its settings.
   */
  private final ProjectFrame settings;
  private final CommandAcceptor historyTracker;
  private final RepoItemListener fileStatusWatcher;
  private final FrameFactory userPreferences;
  private final RepositorySessionFactory uiHost;
  private final CommitMessageHistory viewState;

  /**
   * repositoryState and userPreferences are computed once here. Accessors use these stored
   * references rather than calling getSession or ProjectDialog.create again.
   */
  public ProjectActionContext(@NotNull NorteRexContext repositories, @NotNull ProjectFrame settings, @NotNull CommitMessageHistory viewState, @NotNull CommandAcceptor historyTracker, @NotNull RepoItemListener fileStatusWatcher, @NotNull RepositorySessionFactory uiHost) {
    this.repositories = repositories;
    this.settings = settings;
    this.viewState = viewState;
    this.historyTracker = historyTracker;
    this.fileStatusWatcher = fileStatusWatcher;
    this.uiHost = uiHost;
    this.repositoryState = repositories.getSession();
    this.userPreferences = ProjectDialog.create(settings.getFrameGroup());
  }

  /**
   * Goes through createCompareProvider. getListView, getTreeView and getTableView do the same and
   * differ only in the interface they return.
   */
  public CompareFactory openView(ParentWindow window) {
    CompareProvider vp = createCompareProvider(window);
    if (vp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    // The CompareProvider is returned as a CompareFactory, which requires it to implement that
    // interface. openSession runs again on each call rather than being cached here.
    return vp;
  }

  public EditorSettings getEditorSettings() {
    // Preference accessors call repositoryState.getSettings() on each use, so they read whatever
    // settings object the session holds at that moment.
    EditorSettings settings = this.repositoryState.getSettings().getActionSettings().getOpenSettings();
    if (settings == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return settings;
  }

  public DateFormatProvider getSettings2() {
    // Read from repositories on every call, not from the stored session.
    DateFormatSettings dateFormatSettings = repositories.getDialogs();
    if (dateFormatSettings == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return dateFormatSettings;
  }

  public RepositorySessionFactory getSessionProvider() {
    RepositorySessionFactory result = uiHost;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public ModelCache getModelCache() {
    ModelCache result = cache;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public TaskExecutor getCredentialStore() {
    // Fetched from repositories on each call; nothing is cached in this object.
    TaskExecutor result = repositories.getUserInterface();
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  /**
   * repoLocator selects the repository, and that repository's status is returned as the clean-up
   * history.
   */
  public CleanUpHistory getHistory(@NotNull RootedFileLocator repoLocator) {
    // getRootSettings keys only on the locator's root, so two locators under the same root give
    // the same clean-up settings.
    DatabaseCleanupSettings result = getRootSettings(repoLocator).getCleanUpSettings();
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public CleanUpSettings getSettings() {
    // Session-wide clean-up settings, unlike getHistory, which reads the settings stored for one
    // root.
    CleanUpSettings result = this.repositoryState.getSettings().getActionSettings().getCleanupSettings();
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public CommitMessageHistory getHistory() {
    CommitMessageHistory result = viewState;
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public CommitOptions getCommitOptions() {
    // Like every action-settings accessor here, this starts from repositoryState.getSettings()
    // again, so a replaced settings object is picked up on the next call.
    CommitOptions result = this.repositoryState.getSettings().getActionSettings().getCommitSettings();
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  /**
   * A null revision reads the pull options from the frame's push settings, calling refresh() each
   * time. Otherwise they come from that repository's model.
   */
  public PullOptions getRebaseSource(RootedFileLocator revision) {
    PullOptions result;
    if (revision == null) {
      // refresh() runs before getSettings(), and the pull options come from whatever it returns,
      // on every call with a null revision.
      result = settings.refresh().getSettings().getPull();
    }
    else {
      // A non-null revision reads the pull settings stored for its root.
      result = getRootSettings(revision).getPullSettings();
    }

    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public CredentialStore getCredentials() {
    // Credentials come straight from the session, not from its settings.
    CredentialStore result = this.repositoryState.getCredentials();
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public HostingProviders getRepositoryStore() {
    HostingProviders result = this.repositoryState.getHostingProviders();
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public TextFileCodec create(@NotNull RepoItem repo, boolean bare) {
    // repo and bare are passed unchanged to repositories.create; only a null result is checked
    // here.
    TextFileCodec result = repositories.create(repo, bare);
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public MergeOptions createOptions(@NotNull RootedFileLocator revision) {
    // revision must not be null: getRootSettings calls location.getRoot(), so a null throws
    // NullPointerException before the null check below is reached.
    MergeOptions result = getRootSettings(revision).getMergeOptions();
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public FrameState getCommitLoader() {
    // Each FrameState accessor reads a different bounds entry of the UI settings: merge here, then
    // push in getRepository, other in getLogSource and reset in getView.
    FrameState result = this.repositoryState.getSettings().getUiSettings().getMergeBounds();
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public DeleteLocalOption getDeleteOption() {
    // The project's settings serve as the DeleteLocalOption, and refresh() runs on every call.
    DeleteLocalOption deleteOption = settings.refresh().getSettings();
    if (deleteOption == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return deleteOption;
  }

  /**
   * Same split as getRebaseSource: a null location uses the frame's remove-delete-local-files
   * toggle, otherwise that repository's store.
   */
  public Toggleable openSession(RootedFileLocator location) {
    Toggleable deleteOption;
    if (location == null) {
      // With a null location the toggle is the push settings of the refreshed frame; otherwise it
      // is the push settings stored for the location's root.
      deleteOption = settings.refresh().getSettings().getPush();
    }
    else {
      deleteOption = getRootSettings(location).getPushSettings();
    }

    if (deleteOption == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return deleteOption;
  }

  public FrameState getRepository() {
    FrameState result = this.repositoryState.getSettings().getUiSettings().getPushBounds();
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public FrameState getLogSource() {
    FrameState result = this.repositoryState.getSettings().getUiSettings().getOtherBounds();
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public PathSettings getStatusSink() {
    // Path settings sit directly on the settings object, not under the action or UI settings.
    PathSettings result = this.repositoryState.getSettings().getPathSettings();
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public StashSaveSettings getSettings3() {
    // Stash options come from the session-wide action settings, not from a per-root store.
    StashSaveSettings result = this.repositoryState.getSettings().getActionSettings().getStashSettings();
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public ResetModeModel createModel(@NotNull RootedFileLocator revision) {
    // The reset model is kept per root, so the same repository gets the same model, whatever the
    // path under it.
    ResetModeModel result = getRootSettings(revision).getResetModel();
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public FrameState getView() {
    FrameState result = this.repositoryState.getSettings().getUiSettings().getResetBounds();
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public CommitSelectionView createView(@NotNull RootedFileLocator revision) {
    // Built by repositories from the revision as given, without looking up root settings.
    CommitSelectionView result = repositories.createView(revision);
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public TableSettings getViewModel() {
    // Read from repositories on every call.
    TableSettings result = repositories.getViewModel();
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public FileEditorFactory getListView(ParentWindow window) {
    CompareProvider vp = createCompareProvider(window);
    if (vp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return vp;
  }

  public CompareOpener getTreeView(ParentWindow window) {
    CompareProvider vp = createCompareProvider(window);
    if (vp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return vp;
  }

  public IndexEditorFactory getTableView(ParentWindow window) {
    CompareProvider vp = createCompareProvider(window);
    if (vp == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return vp;
  }

  /**
   * The stored settings of the location's repository root.
   */
  private RootSettings getRootSettings(@NotNull RootedFileLocator location) {
    // Chain from the session: projects, then their root settings, then the entry for this root;
    // nothing is cached between calls.
    return this.repositoryState.getProjects().getRootSettings().forRoot(location.getRoot());
  }

  /**
   * Calls openSession on every use, passing the watcher, tracker and preferences fixed at
   * construction.
   */
  private CompareProvider createCompareProvider(ParentWindow window) {
    // The watcher, tracker and preferences are the ones fixed at construction, so every provider
    // built here shares them.
    CompareProvider result = repositories.openSession(fileStatusWatcher, historyTracker, userPreferences);
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }
}

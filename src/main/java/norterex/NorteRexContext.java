/*
 * Central application context. The constructor wires the shared services (menu registry and
 * dispatcher, update checker, SSH and askpass transports, repository pool and watcher, license
 * page, tray menu) from the launcher, license, settings session and task executor it is given. The
 * order of its steps matters, because later steps read fields that earlier ones set. Windows reach
 * these services through the getters, many of which read through to the session's current settings
 * on each call. Factory methods such as createContext, createGitRunner and createProvider build
 * new git command objects per caller, and all runners from createGitRunner share one UpdateLock.
 */
package norterex;

import java.io.File;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.norterex.transport.askpass.AskPassService;
import com.miratra.norterex.transport.ssh.SshConnector;
import com.miratra.norterex.transport.ssh.SshService;

public final class NorteRexContext implements RepositoryFactory, Labeled, ServiceLocator, Notifiable {
    private final AppDirectories launcher;
    private final LicenseContext options;
    private final SettingsManager session;
    /**
     * Package-private because DispatcherFactory reads it while the constructor is still running.
     */
    final MenuBarProvider commandQueue;
    private final Dispatcher dispatcher;
    private final PacketWorker projectState;
    private final UpdateChecker updateChecker;
    private final RepositoryManager windowManager;
    private final SshService sshProvider;
    private final AskPassService askPassProvider;
    private final GitApplication preferences;
    /**
     * Package-private for CallbacksAdapter. The same executor is returned by getFileSystem and
     * getUserInterface and given to the SSH connector and to every GitRunner.
     */
    final TaskExecutor fileSystem;
    /**
     * Port of the optional server socket, or -1 when none was given; each auth support built in
     * createGitRunner receives it.
     */
    private final int localPort;
    private final GravatarCache timeSource;
    private final RepositoryWindowManager projectManager;
    private final RegistrationPage cacheManager;
    private final SystemTrayMenu exitAction;
    private final ProjectRefreshListener dialogFactory;
    /**
     * One RepositoryWatcher serves as the file watcher, as the change listener from getExecutor,
     * and as the source of open roots.
     */
    private final RepositoryWatcher statusModel;
    private final OwnerContext buffer;
    private final UpdateLock updateLock;
    private final AboutDialogLauncher aboutLauncher;

    public NorteRexContext(@NotNull AppDirectories launcher, @NotNull LicenseContext options, @NotNull PurchaseLinkBuilder purchaseLinks, @NotNull GitApplication preferences, @NotNull SettingsManager session, @Nullable ServerSocket socket, @NotNull TaskExecutor fileSystem, @NotNull RefreshOptions refreshOptions) {
        if (launcher == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        if (options == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        if (purchaseLinks == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }

        if (preferences == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }

        if (session == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }

        // Index 5 is the @Nullable socket, so it has no check.
        if (fileSystem == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        }

        if (refreshOptions == null) {
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        }
        this.launcher = launcher;
        this.options = options;
        this.preferences = preferences;
        this.fileSystem = fileSystem;
        this.session = session;
        this.localPort = socket != null ? socket.getLocalPort() : -1;
        // Registers this Notifiable context with the session before the remaining fields are set.
        this.session.addListener(this);
        // One MenuRegistry is shared by the menu bar provider and the Dispatcher, so both work on
        // the same commands.
        MenuRegistry cmds = new MenuRegistry();
        this.commandQueue = new ProjectMenuBarProvider(this, cmds, preferences.getConfig());
        // commandQueue must already be set here, because DispatcherFactory.produce reads it to
        // build the FrameManager.
        FrameManager queue = (FrameManager) EdtGuard.compute(new DispatcherFactory(this));
        this.dispatcher = new Dispatcher(queue, cmds);
        // PacketWorker named Project-State, handed out by getProjectState.
        this.projectState = new PacketWorker("Project-State");
        NorteRexVersion version = NorteRexVersion.getInstance();
        LicenseInfo license = options.getLicenseInfo();
        String typeLabel = license.hasExpiry() ? "checking" : "check";
        // Boolean.getBoolean is true only if the property equals "true" (any case). Setting
        // -Dnorterex.disable-check-for-new-version=true turns the update check off.
        this.updateChecker = new UpdateChecker(NorteRexContext.buildUpdateUrl(license, version, session.getSettings().getListSettings()), version, !Boolean.getBoolean("norterex.disable-check-for-new-version"), license.getFreeUpdatesUntil(), license.getLicenseType(), session.getSettings().getUpdateCheckSettings(), typeLabel);
        this.windowManager = new RepositoryPool(this);
        // The SSH connector runs on the same task executor as the rest of the context.
        this.sshProvider = new SshConnector(fileSystem);
        this.askPassProvider = new AskPassService();
        // The shared GravatarCache instance, returned by getTimeSource.
        this.timeSource = GravatarCache.INSTANCE;
        this.projectManager = new RepositoryWindowManager(this, purchaseLinks);
        this.cacheManager = new RegistrationPage(options, purchaseLinks);
        // Must follow the dispatcher, projectManager and cacheManager assignments, since
        // createExitAction reads them along with session and launcher.
        this.exitAction = this.createExitAction();
        // Both refresh helpers are built from the same refreshOptions.
        this.dialogFactory = new ProjectRefreshListener(refreshOptions);
        this.statusModel = new RepositoryWatcher(refreshOptions);
        // 524288 is 512 × 1024.
        this.buffer = new OwnerContext(524288);
        // Starts enabled, and every ExecutionHandler from createGitRunner shares it. beforeExecute
        // therefore runs its check for the first git run of any window and skips it while the lock
        // stays disabled.
        this.updateLock = new UpdateLock(true);
        this.aboutLauncher = new AboutDialogLauncher(launcher, options.getLicenseInfo(), session.getSettings());
    }

    public void notifyChanged() {
        // Restarts the dispatcher's scheduler, then rebuilds the window menus.
        this.dispatcher.getScheduler().restart();
        WindowMenus.refreshAll();
    }

    /**
     * Command context of one window: prompts go to promptParent, errors to errorParent.
     */
    @NotNull
    public GitContext createContext(@NotNull ParentWindow promptParent, @NotNull ParentWindow errorParent) {
        if (promptParent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (errorParent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Each call makes a new PromptHandler over the session's credentials and a new GitRunner;
        // the config store is then created over that runner's file system.
        SecurityCallbacks prompter = new PromptHandler(this.session.getCredentials(), promptParent);
        GitRunner runner = this.createGitRunner(errorParent);
        // The JVM temporary directory serves as the working directory, not a repository root.
        File workingDir = new File(System.getProperty("java.io.tmpdir"));
        // Every context gets the fixed SvnLayout.standardLayout.
        return new GitContext(runner, ConfigStore.createConfig(runner.getFileSystem()), this.windowManager, prompter, workingDir, SvnLayout.standardLayout);
    }

    @NotNull
    public RepositorySession createProvider(@NotNull RootedFileLocator root, @NotNull ParentWindow promptParent, @NotNull ParentWindow errorParent) {
        if (root == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (promptParent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (errorParent == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        // Must not run on the event dispatch thread; Assert.isTrue fails there.
        Assert.isTrue(!SwingUtilities.isEventDispatchThread());
        // Nested repositories (submodules) get contexts with the same command context.
        GitContext context = this.createContext(promptParent, errorParent);
        return new RepositorySession(root, context, new DefaultItemFactory(context));
    }

    /**
     * Checks the configured git executable with a throwaway runner built with AuthSupports.NONE
     * and no ExecutionHandler, so the check sets up no authentication and never touches
     * updateLock.
     */
    public boolean canRunGit() {
        GitSettings gitSettings = this.session.getSettings().getGitSettings();
        return new GitRunner(gitSettings.getExecutablePath(), this.fileSystem, AuthSupports.NONE).isAvailable();
    }

    /**
     * The text cherry-picked commits are marked with in the message history.
     */
    public String getLabel() {
        return "cherry picked from";
    }

    /**
     * The windows of the application.
     */
    @NotNull
    public Dispatcher getWindowManager() {
        // Field getters like this one throw IllegalStateException only if the constructor stored
        // null in the field.
        Dispatcher _tmp = this.dispatcher;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    /**
     * The open repositories.
     */
    @NotNull
    public RepositoryManager getRepositoryManager() {
        RepositoryManager _tmp = this.windowManager;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public GravatarCache getTimeSource() {
        GravatarCache _tmp = this.timeSource;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public WindowAccelerators getLogAccelerators() {
        // The session's current AcceleratorSettings is fetched on every call, so whatever set the
        // session holds at that moment is used.
        WindowAccelerators _tmp = this.session.getAccelerators().getLogAccelerators();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    /**
     * The context is its own RepositoryFactory, and getLabeled likewise returns this.
     */
    @NotNull
    public RepositoryFactory getRepositoryFactory() {
        return this;
    }

    @NotNull
    public ProjectSettings getProjectDefaults() {
        ProjectSettings _tmp = this.session.getSettings().getProjectSettings().getConfigDefaults();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public Labeled getLabeled() {
        return this;
    }

    /**
     * Watches the working trees of the open repositories for changes.
     */
    @NotNull
    public FileListenerRegistry getFileWatcher() {
        // Same watcher as getExecutor and getOpenRoots.
        RepositoryWatcher _tmp = this.statusModel;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    /**
     * Runs the windows' background work (ref lists, history, remotes) on the thread pool; its
     * callers hand their results back to the event thread themselves.
     */
    @NotNull
    public TaskExecutor getUserInterface() {
        return this.fileSystem;
    }

    /**
     * Changes that commands make to files are passed on like changes seen on disk.
     */
    @NotNull
    public FileChangeListener getExecutor() {
        RepositoryWatcher _tmp = this.statusModel;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public DateFormatSettings getDialogs() {
        DateFormatSettings _tmp = this.session.getSettings().getDateFormatSettings();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    /**
     * Views that select the branches a log shows, with the settings of each repository root.
     */
    @NotNull
    public CommitViewFactory getTaskQueue() {
        // Builds a new RepositoryContext on each call.
        return new RepositoryContext(this.session.getProjects(), this.session.getSettings(), this.fileSystem, this);
    }

    @NotNull
    public DefaultViewer getTaskRunner() {
        DefaultViewer _tmp = this.session.getSettings().getLogViewSettings();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public ItemModel getCredentials() {
        ItemModel _tmp = this.session.getSettings().getGlobalTextComponentSettings();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    /**
     * Where views register to hear of changed settings.
     */
    @NotNull
    public ListenerRegistry getConfig() {
        SettingsManager _tmp = this.session;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public Set<File> getOpenRoots() {
        // Open roots come from the watcher, not from the session's project list.
        Set<File> _tmp = this.statusModel.getRoots();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public FrameState getBranchOptions() {
        FrameState _tmp = this.session.getSettings().getUiSettings().getListOptions();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public DockingLayouts getLayoutStore() {
        DockingLayouts _tmp = this.session.getSettings().getUiSettings().getLayouts();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public WindowOpener getNotifier() {
        RepositoryWindowManager _tmp = this.projectManager;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    /**
     * The compare and editor services of one window.
     */
    @NotNull
    public CompareProvider openSession(@NotNull RepoItemListener fileStatusWatcher, @NotNull CommandAcceptor historyTracker, @NotNull FrameFactory preferences) {
        // New per call; it holds this context together with the window's own listeners and frame
        // factory.
        return new ProjectWindowContext(this, fileStatusWatcher, historyTracker, preferences);
    }

    /**
     * The branch selection of the repository root's log.
     */
    @NotNull
    public CommitSelectionView createView(@NotNull RootedFileLocator repository) {
        // Looks up the settings of repository.getRoot() in the session's projects on every call.
        LogSettings _tmp = this.session.getProjects().getRootSettings().forRoot(repository.getRoot()).getLogSettings();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    /**
     * The columns a log table starts with.
     */
    @NotNull
    public TableSettings getViewModel() {
        TableSettings _tmp = this.session.getSettings().getUiSettings().getLogTableDefaultSettings();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    /**
     * Reads and writes the item's file with the encoding its repository configures.
     */
    @NotNull
    public TextFileCodec create(@NotNull RepoItem source, boolean detectEndings) {
        // Delegates to the static factory; this context adds nothing to it.
        return TextFileCodec.create(source, detectEndings);
    }

    @NotNull
    public RebaseConfiguration getConfiguration(RootedFileLocator locator) {
        // Same per-root lookup as createView, here for the rebase settings.
        RebaseConfiguration _tmp = this.session.getProjects().getRootSettings().forRoot(locator.getRoot()).getRebaseConfiguration();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public QuitActionFactory createQuitActionFactory() {
        // A new factory per call; the actions it supplies call onRefresh on the project manager
        // when run.
        return new QuitActionFactory(this);
    }

    @NotNull
    public ParentWindow getDefaultParentWindow() {
        // Throws IllegalStateException when no default parent window is set.
        ParentWindow _tmp = ParentWindows.DEFAULT.get();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public OwnerContext getBuffer() {
        OwnerContext _tmp = this.buffer;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public TaskExecutor getFileSystem() {
        TaskExecutor _tmp = this.fileSystem;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public AppDirectories getLauncher() {
        AppDirectories _tmp = this.launcher;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public SettingsManager getSession() {
        SettingsManager _tmp = this.session;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    /**
     * The license this run started with.
     */
    @NotNull
    public LicenseContext getArguments() {
        LicenseContext _tmp = this.options;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public GitApplication getPreferences() {
        GitApplication _tmp = this.preferences;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public PacketWorker getProjectState() {
        PacketWorker _tmp = this.projectState;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public UpdateChecker getUpdateChecker() {
        UpdateChecker _tmp = this.updateChecker;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public SshService getSshTransport() {
        SshService _tmp = this.sshProvider;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public AskPassService getAskPassProvider() {
        AskPassService _tmp = this.askPassProvider;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    /**
     * The one About dialog launcher, so a second request only focuses an open dialog.
     */
    @NotNull
    public AboutDialogLauncher createWindowState() {
        // Returns the launcher built in the constructor rather than a new object.
        return this.aboutLauncher;
    }

    public PreferencesHost createCallbacks() {
        // A new adapter per call. It holds only this context, so all adapters see the same
        // session.
        return new CallbacksAdapter(this);
    }

    @NotNull
    public RepositoryWindowManager getProjectManager() {
        RepositoryWindowManager _tmp = this.projectManager;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public RegistrationPage getCacheManager() {
        RegistrationPage _tmp = this.cacheManager;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    /**
     * The tray and dock menu: new window, preferences, license, exit.
     */
    @NotNull
    public SystemTrayMenu getExitAction() {
        SystemTrayMenu _tmp = this.exitAction;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public ProjectRefreshListener getDialogFactory() {
        ProjectRefreshListener _tmp = this.dialogFactory;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public GitRunner createGitRunner(ParentWindow parent) {
        // Git settings are read at call time, so changed preferences apply to runners created
        // afterwards.
        GitSettings gitSettings = this.session.getSettings().getGitSettings();
        // Authentication combines the SSH and askpass services, stored credentials, the executor,
        // localPort (-1 without a socket) and the parent window.
        AuthSupport auth = AuthSupportFactory.create(this.sshProvider, this.askPassProvider, gitSettings, this.session.getCredentials(), this.fileSystem, this.localPort, parent);
        // Each runner gets a new ExecutionHandler over the shared updateLock, and the parent
        // window receives that handler's error report and preferences dialog.
        return new GitRunner(gitSettings.getExecutablePath(), this.fileSystem, auth, new ExecutionHandler(this.updateLock, this.createCallbacks(), parent));
    }

    /**
     * Entries in order: the project manager's action, preferences, license, and an exit shortcut
     * over the dispatcher's windows. ParentWindows.DEFAULT.get() is read here once, during
     * construction, for both dialog actions.
     */
    @NotNull
    private SystemTrayMenu createExitAction() {
        // Called from the constructor. The named new-window action is registered under
        // newProjectWindowKey, and the command text duplicates MenuBarLabels.getExitDescription.
        return new SystemTrayMenu(this.dispatcher.getActions().register(this.projectManager.createAction(), ActionKeys.newProjectWindowKey),
                PreferencesAction.create(this.createCallbacks(), ParentWindows.DEFAULT.get()),
                LicenseAction.create(this.cacheManager, this.session.getSettings().getListSettings(), this.launcher, ParentWindows.DEFAULT.get()),
                ShortcutAction.create(this.dispatcher.getWindows(), "Exit NorteRex", "Exit NorteRex."));
    }

    /**
     * Builds the update-check URL from the evaluation description, the version string and the
     * os.name system property. The values are appended as they are; with os.name Linux, for
     * example, the query ends in &os=Linux. A malformed result is wrapped in
     * UnexpectedStateException, which must be unchecked since the method declares no throws.
     */
    @NotNull
    private static URL buildUpdateUrl(LicenseInfo license, NorteRexVersion version, Evaluation evaluation) {
        URL url;
        try {
            url = new URL("http://updates.example/norterex/autoupdate?type=" + Evaluation.describe(evaluation, license) + "&version=" + version.getVersionString()
                    + "&os=" + System.getProperty("os.name"));
        } catch (MalformedURLException ex) {
            throw new UnexpectedStateException(ex);
        }
        return url;
    }
}

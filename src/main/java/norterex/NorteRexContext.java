package norterex;

import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.norterex.transport.askpass.AskPassService;
import com.miratra.norterex.transport.askpass.DefaultAskPassService;
import com.miratra.norterex.transport.ssh.SshConnector;
import com.miratra.norterex.transport.ssh.SshService;

/**
 * Central application context. It implements several service interfaces itself, so some getters
 * return this.
 */
public final class NorteRexContext implements RepositoryFactory, Labeled, ServiceLocator, Notifiable, RootSettingsAccess, PoolOptions {
    private final Launcher launcher;
    private final Workspace options;
    private final SettingsManager session;
    final MenuBarProvider commandQueue;
    private final Dispatcher dispatcher;
    private final PacketWorker projectState;
    private final UpdateChecker updateChecker;
    private final RepositoryManager windowManager;
    private final SshService sshProvider;
    private final AskPassService askPassProvider;
    private final GitApplication preferences;
    final TaskExecutor fileSystem;
    private final int localPort;
    private final GravatarCache timeSource;
    private final RepositoryWindowManager projectManager;
    private final RegistrationPage cacheManager;
    private final ExitAction exitAction;
    private final ListenerRegistry dialogFactory;
    private final RepositoryWatcher statusModel;
    private final OwnerContext buffer;
    private final UpdateLock updateLock;

    /**
     * socket is the only nullable argument. Without it, localPort is -1.
     */
    public NorteRexContext(@NotNull Launcher launcher, @NotNull Workspace options, @NotNull PurchaseLinkBuilder purchaseLinks, @NotNull GitApplication preferences, @NotNull SettingsManager session, @Nullable ServerSocket socket, @NotNull TaskExecutor fileSystem, @NotNull RefreshOptions refreshOptions) {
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

        // Argument 5 is the nullable socket, so the numbering skips it.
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
        // -1 marks "no socket" and is passed on to AuthSupportFactory.
        this.localPort = socket != null ? socket.getLocalPort() : -1;
        // Settings changes call notifyChanged, which needs dispatcher; no change may arrive before
        // construction finishes.
        this.session.addListener(this);
        MenuRegistry cmds = new MenuRegistry();
        // commandQueue must be assigned before the next line, because DispatcherFactory reads it.
        this.commandQueue = new MenuBarProvider(this, cmds, preferences.getActionRegistry());
        ThreadDispatcher queue = (ThreadDispatcher) EdtGuard.compute(new DispatcherFactory(this));
        this.dispatcher = new Dispatcher(queue, cmds);
        this.projectState = new PacketWorker("Project-State");
        NorteRexVersion version = NorteRexVersion.getInstance();
        LicenseInfo license = options.getLicense();
        String typeLabel = license.isCheckingEnabled() ? "checking" : "check";
        // Boolean.getBoolean is true only if the property equals "true" (any case). Setting
        // -Dsmartgit.disable-check-for-new-version=true turns the update check off.
        this.updateChecker = new UpdateChecker(NorteRexContext.buildUpdateUrl(license, version, session.getSettings().getListSettings()), version, !Boolean.getBoolean("norterex.disable-check-for-new-version"), license.getFreeUpdatesUntil(), license.getLicenseType(), session.getSettings().getUpdateCheckSettings(), typeLabel);
        this.windowManager = new RepositoryPool(this);
        this.sshProvider = new SshConnector(fileSystem);
        this.askPassProvider = new DefaultAskPassService();
        this.timeSource = GravatarCache.INSTANCE;
        this.projectManager = new RepositoryWindowManager(this, purchaseLinks);
        this.cacheManager = new RegistrationPage(preferences.getModel(), purchaseLinks, queue);
        // createExitAction reads preferences, dispatcher, session, launcher and options, so it
        // must stay after their assignments.
        this.exitAction = this.createExitAction();
        this.dialogFactory = new ListenerRegistry(refreshOptions);
        this.statusModel = new RepositoryWatcher(refreshOptions);
        // 524288 = 512 × 1024. This one OwnerContext is shared with every window context and
        // exposed by getBuffer.
        this.buffer = new OwnerContext(524288);
        // Starts enabled, so the first git execution runs the ExecutionHandler check.
        this.updateLock = new UpdateLock(true);
    }

    public void notifyChanged() {
        // Stops the dispatcher's scheduler, then disposes the window menus.
        this.dispatcher.getScheduler().stop();
        WindowMenus.dispose();
    }

    @NotNull
    public GitCommandContext createCommandContext(@NotNull ParentWindow promptParent, @NotNull ParentWindow errorParent) {
        if (promptParent == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (errorParent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        CommandPreconditions.check();
        CredentialPrompter prompter = new CredentialPrompter(this.session.getCredentials(), new PromptHandler(null, promptParent), promptParent);
        GitRunner runner = this.createGitRunner(errorParent);
        // The feature set is derived from the executable of this specific runner, so it follows
        // the configured git path.
        return new GitCommandContext(runner, GitEnvironment.current(), this.windowManager, GitFeatures.of(runner.getExecutable()), prompter);
    }

    @NotNull
    public RepositoryCommandContext createRepositoryContext(@NotNull RepositoryRoot root, @NotNull ParentWindow promptParent, @NotNull ParentWindow errorParent) {
        if (root == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (promptParent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (errorParent == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        // Must not be called on the Swing event thread; the assertion fails there.
        Assert.isTrue(!SwingUtilities.isEventDispatchThread());
        return new RepositoryCommandContext(root, this.createCommandContext(promptParent, errorParent), new GitContextSupplier(this, promptParent, errorParent));
    }

    public boolean canRunGit() {
        GitSettings gitSettings = this.session.getSettings().getGitSettings();
        // Probe runner with no authentication support and no execution hooks, so checking
        // usability never prompts or triggers the UpdateLock check.
        return new GitRunner(gitSettings.getExecutablePath(), this.fileSystem, AuthSupports.NONE).isUsable();
    }

    @NotNull
    public Dispatcher getDispatcher() {
        Dispatcher _tmp = this.dispatcher;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public RepositoryManager getWindowManager() {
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
    public Repository3 getLogAccelerators() {
        Repository3 _tmp = this.session.getAcceleratorSettings().getLogAccelerators();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public FontSettings getFontSettings() {
        FontSettings _tmp = this.session.getSettings().getAppearance().getFonts();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public DiffSettings getDiffSettings() {
        DiffSettings _tmp = this.session.getSettings().getDiffSettings();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public RepositoryFactory getRepositoryFactory() {
        // The context itself is the repository factory.
        return this;
    }

    @NotNull
    public ProjectDefaults getProjectDefaults() {
        ProjectDefaultSettings _tmp = this.session.getSettings().getProjectDefaults();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public BranchSettings getBranchSettings() {
        BranchSettings _tmp = this.session.getSettings().getBranchSettings();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public SettingsProvider getSettingsProvider() {
        SettingsManager _tmp = this.session;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public RootSettingsAccess getRootSettingsAccess() {
        return this;
    }

    @NotNull
    public Labeled getLabeled() {
        return this;
    }

    @NotNull
    public WatcherState getWatcherState() {
        // One RepositoryWatcher serves as both WatcherState and WatcherControl.
        RepositoryWatcher _tmp = this.statusModel;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public WatcherControl getWatcherControl() {
        RepositoryWatcher _tmp = this.statusModel;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public Set getOpenRoots() {
        Set _tmp = this.session.getState().getRepositoryStates().getRoots();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public StatusModel getStatusModel(@NotNull RepositoryRoot root) {
        if (root == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        RepositoryStatusModel _tmp = this.getRepositoryState(root).getStatusModel();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public LogSettings getLogSettings() {
        LogSettings _tmp = this.session.getSettings().getProjectDefaults().getLogSettings();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public BranchModel getBranchModel(RepositoryRoot root) {
        BranchModel _tmp = this.getRepositoryState(root).getBranchModel();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public LogModel getLogModel(@NotNull RepositoryRoot root) {
        if (root == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        LogModel _tmp = this.getRepositoryState(root).getLogModel();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public RepositoryOpener createOpener(@NotNull RepositoryDescriptor descriptor, boolean enabled) {
        if (descriptor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        RepositoryOpener _tmp = RepositoryOpener.create(descriptor, enabled);
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public ResultSupplier2 createQuitActionFactory() {
        return new QuitActionFactory(this);
    }

    @NotNull
    public ProjectWindowContext createWindowContext(WindowHost host, ViewFactory viewFactory, ProgressHandler progress) {
        GeneralSettings general = this.session.getSettings().getGeneral();
        return new ProjectWindowContext(general.getDiffTool(), general.getMergeTool(), general.getExternalEditor(), this.session.getSettings().getAppearance(), this.session.getSettings().getDiffSettings(), this.session.getAcceleratorSettings(), this.session, this.session.getSettings().getProjectDefaults(),
                host, viewFactory, this.fileSystem, progress, this, this.buffer);
    }

    @NotNull
    public String getIdentityName() {
        String _tmp = this.session.getSettings().getGeneral().getIdentity().getName();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public ParentWindow getDefaultParentWindow() {
        ParentWindow _tmp = ParentWindows.DEFAULT.get();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public WindowOpener getWindowOpener() {
        RepositoryWindowManager _tmp = this.projectManager;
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
    public StashModel getStashModel(@NotNull RepositoryRoot root) {
        if (root == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        RepositoryStashModel _tmp = this.getRepositoryState(root).getStashModel();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public CommitSignature getCommitSignature() {
        CommitSignature _tmp = this.session.getSettings().getGeneral().getSignature();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public Launcher getLauncher() {
        Launcher _tmp = this.launcher;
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

    @NotNull
    public Workspace getOptions() {
        Workspace _tmp = this.options;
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
    public SshService getSshProvider() {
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

    public PreferencesHost createCallbacks() {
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
    public CacheProvider getCacheManager() {
        RegistrationPage _tmp = this.cacheManager;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public LicenseContext createLicenseContext() {
        return new LicenseContext(this.launcher, this.options.getLicense(), this.session.getSettings());
    }

    @NotNull
    public ExitAction getExitAction() {
        ExitAction _tmp = this.exitAction;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public ListenerRegistry getDialogFactory() {
        ListenerRegistry _tmp = this.dialogFactory;
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public RepositoryState getRepositoryState(@NotNull RepositoryRoot root) {
        if (root == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Looks up by root.getRoot(). A root with no stored state throws IllegalStateException
        // instead of returning null.
        RepositoryState _tmp = this.session.getState().getRepositoryStates().get(root.getRoot());
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return _tmp;
    }

    @NotNull
    public GitRunner createGitRunner(ParentWindow parent) {
        GitSettings gitSettings = this.session.getSettings().getGitSettings();
        // localPort is -1 when the context was built without a socket.
        AuthSupport auth = AuthSupportFactory.create(this.sshProvider, this.askPassProvider, gitSettings, this.session.getCredentials(), this.fileSystem, this.localPort, parent);
        // Every runner shares the single UpdateLock, so the pre-execution check runs at most once
        // until it is re-enabled.
        return new GitRunner(gitSettings.getExecutablePath(), this.fileSystem, auth, new ExecutionHandler(this.updateLock, this.createCallbacks(), parent));
    }

    @NotNull
    private ExitAction createExitAction() {
        // Called from the constructor. The quit action is registered under newProjectWindowKey,
        // and the command text duplicates MenuLabels2.getExitDescription.
        return new ExitAction(this.preferences.getActionRegistry().register(this.createQuitActionFactory().getResult(), ActionKeys.newProjectWindowKey),
                PreferencesAction.create(this.createCallbacks(), ParentWindows.DEFAULT.get()),
                LicenseAction.create(this.createLicenseContext(), ParentWindows.DEFAULT.get()),
                QuitCommand.create(this.dispatcher.getExecutor(), "Exit NorteRex", "Exit NorteRex."));
    }

    @NotNull
    private static URL buildUpdateUrl(LicenseInfo license, NorteRexVersion version, ListSettings listSettings) {
        URL url;
        try {
            url = new URL("http://updates.example/norterex/autoupdate?type=" + ListSettings.getUpdateType(listSettings, license) + "&version=" + version.getVersionString()
                    + "&os=" + System.getProperty("os.name"));
        } catch (MalformedURLException ex) {
            throw new UnexpectedFailure(ex);
        }
        return url;
    }

    public BranchView getBranchView(RepositoryRoot root) {
        // The branch model doubles as the BranchView.
        return this.getBranchModel(root);
    }
}

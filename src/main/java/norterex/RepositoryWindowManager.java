/*
 * Coordinates project windows. It finds, reuses or creates a ProjectFrame for a project, and it
 * fronts existing project or log windows instead of opening duplicates. startup creates the first
 * window and shows the evaluation, unreadable-settings and missing-Git notices against it. It then
 * opens the initial-command project or the default projects, and only after that sets initialized,
 * which restoreLastSession requires. Each public method checks that it runs on the event thread.
 * showRepository records the last used project and then either fronts the window already showing
 * it or switches that window's project.
 */
package norterex;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RepositoryWindowManager implements CommitActionHandler, WorkingTreeOpener, ProjectListener, WindowOpener {
    private final NorteRexContext context;
    private final PurchaseLinkBuilder settings;
    /**
     * Set at the end of startup; until then restoreLastSession opens nothing and returns false.
     */
    private boolean initialized;
    /**
     * True when no Git executable path was configured at construction. It is cleared on the first
     * warning, so the warning shows only once.
     */
    private boolean gitWarningPending;
    private final SettingsManager settingsManager;

    public RepositoryWindowManager(@NotNull NorteRexContext context, @NotNull PurchaseLinkBuilder internationalization) {
        this.context = context;
        this.settings = internationalization;
        this.settingsManager = context.getSession();
        this.gitWarningPending = context.getSession().getSettings().getGitSettings().getExecutablePath() == null;
    }

    /**
     * The action opens a new window with the projects chosen at start-up.
     */
    @NotNull
    public BaseAction createAction() {
        // The action comes from QuitActionFactory; only its name and description are set here.
        BaseAction action = new QuitActionFactory(this.context).getResult();
        action.setName("New Window");
        action.setShortDescription("Opens a new project window.");
        return action;
    }

    public void onProjectChanged(@NotNull Project newProject) {
        EdtGuard.checkEventThread();

        // With no source frame, findWindow returns the frame already showing the project or null;
        // on null, showRepository creates a new window.
        showRepository(newProject, findWindow(newProject, null), true);
    }

    public void handle(@NotNull RootedFileLocator file) {
        EdtGuard.checkEventThread();

        File root = file.getRoot();

        // First choice is a project window whose root paths already include this root; that window
        // is fronted and nothing else happens.
        for (Object frame : this.context.getWindowManager().getWindows().getFrames()) {
            if (frame instanceof ProjectFrame) {
                ProjectFrame projectFrame = (ProjectFrame) frame;
                if (projectFrame.refresh().getSettings().getRootPaths().getPaths().contains(root))
                {
                    projectFrame.toFront();
                    return;
                }
            }
        }

        PreferencesStore store = this.context.getSession().getProjects();
        // Next, a stored project with this root is opened through onProjectChanged, without
        // creating a new project.
        for (Project open : store.getProjects()) {
            if (open.getSettings().getRootPaths().getPaths().contains(root)) {
                onProjectChanged(open);
                return;
            }
        }

        // Need to create new project and open it
        Project project = new Project(store);
        // The new project is added to the store before its root path is set, and is then opened
        // like any other.
        store.addProject(project);

        PerProjectSettings settings = project.getSettings();

        settings.setRootPaths(RootPaths.withPath(settings.getRootPaths(), root));

        onProjectChanged(project);
    }

    public void handle(@NotNull RepoItem item, @NotNull CommitActionContext arguments, @NotNull CommandAcceptor target, @NotNull TaskContext handler) {
        EdtGuard.checkEventThread();

        // A log window is reused only when both the repository root and the path match; otherwise
        // a ShowLogTask is executed through the target.
        for (Object frame : this.context.getWindowManager().getWindows().getFrames()) {
            if (frame instanceof LogWindow) {
                LogWindow logWindow = (LogWindow) frame;
                RepoEntry context = logWindow.createContext();
                if (context.getRepo().getRoot().equals(item.getRepo().getRoot())
                    && context.getPath().equals(item.getPath()))
                {
                    // Clearing only the ICONIFIED bit restores a minimized window but keeps its
                    // other state bits. Example: MAXIMIZED_BOTH plus ICONIFIED (6 | 1 = 7) becomes
                    // 7 & ~1 = 6, still maximized.
                    logWindow.setExtendedState(logWindow.getExtendedState() & ~Frame.ICONIFIED);
                    logWindow.toFront();
                    return;
                }
            }
        }

        ShowLogTask task = new ShowLogTask(item, this.context, arguments, handler);
        target.execute(task);
    }

    /**
     * Brings the first window to the front, or, once started, opens one when there is none.
     */
    public void show() {
        EdtGuard.checkEventThread();

        // Returning inside the loop fronts only the first frame. The session is restored only when
        // there are no frames at all.
        for (Object frame : this.context.getWindowManager().getWindows().getFrames()) {
            ((ViewFrame) frame).toFront();
            return;
        }
        restoreLastSession();
    }

    public void onRefresh() {
        EdtGuard.checkEventThread();

        // A fresh window is created each time and filled with the default projects.
        openDefaultRepositories(createWindow());
    }

    public boolean restoreLastSession() {
        EdtGuard.checkEventThread();

        // Before startup has finished, nothing is opened, and the false result tells the caller
        // so.
        if (!this.initialized) {
            return false;
        }

        onRefresh();
        return true;
    }

    public void startup(String initialCommand, SettingsLoader loader, Set unreadable) {
        EdtGuard.checkEventThread();

        ProjectFrame frame = createWindow();

        // The three start-up notices use the new window's primary store as their parent, so the
        // window must exist before they run.
        checkEvaluation(loader, frame.getPrimaryStore());
        warnUnreadableSettings(unreadable, frame.getPrimaryStore());
        warnGitMissing(frame.getPrimaryStore());

        // The initial command is treated as a file path, and findOrCreateRoot maps it to a project
        // among the stored projects.
        Project initial = initialCommand != null ? SourceRootLocator.findOrCreateRoot(this.settingsManager.getProjects(), new File(initialCommand)) : null;
        if (initial != null) {
            openInWindow(initial, frame, true);
        } else {
            openDefaultRepositories(frame);
        }

        // Set only after the first window has been filled, so restoreLastSession returns false
        // until this point.
        this.initialized = true;

        UpdateChecker.scheduleChecks(this.context.getUpdateChecker(), frame.getPrimaryStore());
    }

    @NotNull
    public ProjectFrame openRepositoryIn(@NotNull Project repository, @NotNull ProjectFrame frame) {
        EdtGuard.checkEventThread();

        // setActive is false here, unlike the start-up and prompt paths, which pass true.
        return openInWindow(repository, frame, false);
    }

    /**
     * Asks where to open only when no reusable window exists and the source frame is idle; a
     * stored preference skips the dialog. Returns false only when the dialog answer is 1.
     */
    public boolean openRepositoryWithPrompt(@NotNull Project repository, @NotNull ProjectFrame source) {
        EdtGuard.checkEventThread();

        ProjectFrame window = findWindow(repository, source);
        if (window == null && source.isIdle()) {
            Boolean newWindowPreference = this.context.getSession().getSettings().getProjectSettings().getOpenProjectInNewWindow();
            if (newWindowPreference == null) {
                int choice = Dialogs.askChoice("Open Project",
                    "Where do you want to open the project?", "The current project will be closed if you choose to open in the current window.",
                    "New Window",
                    "Current Window",
                    false,
                    source.getSecondaryStore());

                if (choice == 1) {
                    return false;
                }

                // An answer of 8 makes the preference true, so window stays null and
                // showRepository creates a new window. Any other answer except 1 makes it false,
                // and the source frame is reused.
                newWindowPreference = choice == 8;
            }

            if (!newWindowPreference) {
                window = source;
            }
        }

        // When the source frame is not idle and no window shows the project, window stays null and
        // a new window is created without asking.
        showRepository(repository, window, true);
        return true;
    }

    private void warnGitMissing(ParentWindow parent) {
        if (this.gitWarningPending) {
            this.gitWarningPending = false;

            Dialogs.showWarning("No Git Executable Configured",
                "Please configure the Git executable in the preferences.",
                "Only a very limited functionality is available without having the Git Executable configured.",
                parent);

            // The preferences open right after the warning, under the same parent window.
            PreferencesAction.openPreferences(this.context.createCallbacks(), parent);
        }
    }

    @NotNull
    private ProjectFrame createWindow() {
        EdtGuard.checkEventThread();

        ProjectFrame frame = new ProjectFrame(this.context);
        frame.setVisible(true);
        // The splash is hidden only once a frame is visible.
        SplashScreen.hideSplash();
        return frame;
    }

    private void openDefaultRepositories(@NotNull ProjectFrame frame) {
        PreferencesStore store = this.settingsManager.getProjects();
        // With reopen-last enabled, the last project is opened directly unless some window already
        // shows it; in every other case the open dialog is shown.
        if (this.settingsManager.getSettings().getProjectSettings().isReopenLastUsedProjectOnStartUp())
        {
            Project last = store.getLastProject();
            if (last != null && !isOpen(last))
            {
                openInWindow(last, frame, true);
                return;
            }
        }

        OpenProjectPage page = new OpenProjectPage(store, frame.getNavigator());
        page.onSelect(store.getLastProject());
        // The page is registered with the store only while the dialog is up; the finally block
        // unregisters it even on cancel or exception.
        store.register(page);
        try {
            // A cancelled dialog opens nothing.
            if (!Dialogs.showDialog(page, frame.getSecondaryStore())) {
                return;
            }
        } finally {
            store.unregister(page);
        }

        // The working-tree and clone choices switch the frame to that panel instead of opening
        // projects.
        if (page.isOpenWorkingTreeSelected()) {
            frame.showPanel(ActionIds.projectOpenWorkingTree);
            return;
        }
        if (page.isCloneSelected()) {
            frame.showPanel(ActionIds.projectClone);
            return;
        }

        List projects = page.getSelectedProjects();
        // A confirmed dialog is expected to carry at least one selected project, and none of them
        // may already be open.
        Assert.isTrue(projects.size() > 0);
        for (Iterator iterator = projects.iterator(); iterator.hasNext();) {
            Project page2 = (Project) iterator.next();

            Assert.isTrue(!isOpen(page2));
            // A project goes into this frame only while the frame shows no project. Once the frame
            // has a current project, later ones pass null and each gets a new window.
            showRepository(page2, frame.getCurrentProject() == null ? frame : null, true);
        }
    }

    private boolean isOpen(@NotNull Project page) {
        return windowFor(page) != null;
    }

    /**
     * The window group whose main window shows the project, or null.
     */
    @Nullable
    private FrameGroup windowFor(@NotNull Project page) {
        for (Object frame : this.context.getWindowManager().getWindows().getFrames()) {
            // Identity comparison: a frame counts only if it shows this very Project instance.
            if (frame instanceof ProjectFrame && ((ProjectFrame) frame).getCurrentProject() == page) {
                return ((ProjectFrame) frame).getFrameGroup();
            }
        }
        return null;
    }

    @Nullable
    private ProjectFrame findWindow(@NotNull Project page, @Nullable ProjectFrame window) {
        // A window already showing the project wins. Otherwise the given window is used only if it
        // shows no project, and null tells the caller to create one.
        FrameGroup target = windowFor(page);
        if (target != null) {
            return (ProjectFrame) target.getMainView();
        }

        if (window != null && window.getCurrentProject() == null) {
            return window;
        }

        return null;
    }

    private void warnUnreadableSettings(Set unreadable, ParentWindow parent) {
        if (unreadable.isEmpty()) {
            return;
        }

        List names = new ArrayList(unreadable.size());
        for (Iterator iterator = unreadable.iterator(); iterator.hasNext();) {
            File file = (File) iterator.next();
            names.add(file.getName());
        }

        // File names are sorted so the message lists them in a stable order. The plural "s" is
        // added only when more than one file is unreadable.
        Collections.sort(names);

        StringBuilder sb = new StringBuilder();
        sb.append("Following settings file");
        if (unreadable.size() > 1) {
            sb.append("s");
        }
        sb.append(" could not be read: ");
        StringUtils2.appendList(names, sb);
        sb.append(".");

        Dialogs.showWarning("Settings", sb.toString(),
                            "Backup files are created for further investigation.",
                            parent);
    }

    @NotNull
    private ProjectFrame openInWindow(@NotNull Project page, final @NotNull ProjectFrame window, boolean setActive) {
        // The given window serves only as a fallback, and only when it shows no project.
        ProjectFrame target = findWindow(page, window);
        ProjectFrame result = showRepository(page, target, setActive);
        if (result == null) throw new IllegalStateException("@NotNull method must not return null");
        return result;
    }

    @NotNull
    private ProjectFrame showRepository(@NotNull Project page, ProjectFrame mainView, boolean setActive) {
        if (mainView == null) {
            mainView = createWindow();
        }

        // The project is recorded as last used even when its window is only fronted.
        this.settingsManager.getProjects().setLastProject(page);
        // If the frame already shows this project, it is only fronted, not reloaded.
        if (mainView.getCurrentProject() == page) {
            mainView.toFront();
        } else {
            mainView.setCurrentRepository(page, setActive);
        }
        return mainView;
    }

    private void checkEvaluation(SettingsLoader loader, ParentWindow view) {
        // With a loader, license expiry is handled by a listener on that loader, and the
        // evaluation checks below are skipped.
        if (loader != null) {
            loader.addListener(new LicenseExpiredListener(view));
            return;
        }

        // Expiry and reminder checks apply only to evaluation runs.
        if (!this.context.getArguments().isEvaluation()) {
            return;
        }

        Evaluation evaluation = this.context.getSession().getSettings().getListSettings();
        if (evaluation.isExpired()) {
            UpdateCheckItem.check("NorteRex Evaluation",
                                  "Your evaluation period expired.", "You have to purchase a license now to continue using NorteRex.",
                                  "Purchase",
                                  this.settings.get("evaluationExpired"),
                                  "Exit",
                                  view);

            // After the expired notice, the license file is deleted and the process exits with
            // status 0.
            this.context.getArguments().getLicenseFile().delete();

            System.exit(0);
        }

        if (evaluation.isReminderDue()) {
            UpdateCheckItem.check("NorteRex Evaluation",
                                  "You can freely evaluate NorteRex until " + this.settingsManager.getSettings().getDateFormatSettings().getDateFormat().format(evaluation.getExpiry()) + ".",
                                  "If you like NorteRex, please consider purchasing your license. After the evaluation period NorteRex will stop working.",
                                  "Purchase Now",
                                  this.settings.get("evaluationReminder"),
                                  "Continue Evaluation",
                                  view);
            // Marks the reminder as shown, so it is not repeated until the evaluation reports it
            // due again.
            evaluation.markReminded();
        }
    }
}

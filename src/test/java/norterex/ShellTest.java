package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The program's shell, started once on a repository given on the command line, with the vendor's
 * update feed answered by stubs/webapi/WebApiStandIn.java on port 80 (a hosts file maps
 * updates.example to it).
 */
class ShellTest {
	private static final File FEED;
	private static Process webApi;
	private static File repository;
	private static ProjectFrame frame;
	/**
	 * Text of the dialog the start-up check showed, captured before that dialog is closed so the
	 * assertions on it don't depend on test order.
	 */
	private static String scheduledCheck;
	/**
	 * Wall-clock time taken just before the program starts, used as a lower bound for the recorded
	 * last check date.
	 */
	private static long started;

	static {
		try {
			// A static final field must be assigned in the initializer, and a static initializer
			// can't throw a checked exception, so the IOException is wrapped.
			FEED = Files.createTempDirectory("webapi").toFile();
		} catch (java.io.IOException e) {
			throw new ExceptionInInitializerError(e);
		}
		// Read once, when the JVM first resolves a name.
		System.setProperty("jdk.net.hosts.file", new File(FEED, "hosts").getPath());
	}

	@BeforeAll
	static void start() throws Exception {
		// The single feed entry names version 9.0.0, which the update dialogs are later expected
		// to offer, and its date is one day after the day of the run.
		Files.writeString(new File(FEED, "update.properties").toPath(), "norterex.1.name=9.0.0\nnorterex.1.date=" + LocalDate.now().plusDays(1)
				+ "\nnorterex.1.location=http://www.vendor.example/download.html\n");
		int httpsPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			httpsPort = socket.getLocalPort();
		}
		webApi = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/webapi/WebApiStandIn.java", "--data", FEED.getPath(),
				"--http-port", "80", "--https-port", String.valueOf(httpsPort)).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(webApi.getInputStream()));
		// The loop reads output until a line starts with the ready marker; a null line means the
		// stream ended because the process stopped, and assertNotNull then fails with the port
		// hint.
		for (String line = out.readLine(); line == null || !line.startsWith("WebApiStandIn ready"); line = out.readLine())
			assertNotNull(line, "the update feed stand-in did not start (is port 80 free?)");

		// The three files are the ones opensTheRepositoryGivenOnTheCommandLine expects to see as
		// Modified, Untracked and As Index.
		repository = AppHarness.newRepository();
		Files.writeString(new File(repository, "a.txt").toPath(), "changed\n");
		Files.writeString(new File(repository, "new.txt").toPath(), "new\n");
		Files.writeString(new File(repository, "staged.txt").toPath(), "staged\n");
		AppHarness.git(repository, "add", "staged.txt");
		// Taken before the program starts, so a check made during start-up records a date at or
		// after it.
		started = System.currentTimeMillis();
		frame = AppHarness.start(repository.getAbsolutePath());
		// New windows offer the projects list rather than reopening the last project.
		frame.getApplication().getSession().getSettings().getProjectSettings().setReopenLastUsedProjectOnStartUp(false);
		// The scheduled check runs at once; unticking its box turns the scheduled checks off.
		JDialog update = AppHarness.waitForDialog("Automatically check for new program version");
		// The texts are read before the box is unticked and the dialog closed, so the announcement
		// of the new version is kept for scheduledUpdateCheckAtStartAnnouncesTheNewerVersion.
		scheduledCheck = AppHarness.texts(update);
		AppHarness.click(update, "Automatically check for new program version");
		AppHarness.click(update, "Close");
		// Waits until the first window has no pending work before any test runs.
		AppHarness.waitIdle(frame);
	}

	@AfterAll
	static void stop() {
		webApi.destroy();
	}

	/**
	 * Closes the windows a test opened, as their title bar's close button does.
	 */
	@AfterEach
	void closeNewWindows() throws Exception {
		// newWindow() is asked again after each close, so the loop ends only when no extra showing
		// project window is left; every lookup and close runs on the event dispatch thread.
		for (ProjectFrame other = AppHarness.onEdt(() -> newWindow()); other != null; other = AppHarness.onEdt(() -> newWindow())) {
			// The loop variable is reassigned and so can't be captured by the lambda; this
			// effectively final copy can.
			ProjectFrame window = other;
			AppHarness.onEdt(() -> window.close(false));
		}
	}

	@Test
	void opensTheRepositoryGivenOnTheCommandLine() throws Exception {
		// The root paths are copied into an ArrayList so List.equals can compare them with
		// List.of, against the canonical form of the repository path.
		assertEquals(List.of(repository.getCanonicalFile()), AppHarness.onEdt(() -> new ArrayList<>(frame.getCurrentProject().getSettings().getRootPaths().getPaths())));
		// The files view lists the working tree's files with their states.
		WorkingTreeStateColumn column = new WorkingTreeStateColumn();
		// waitFor retries while the lambda returns null, so the map is only returned once all
		// three files have rows; TreeMap and Map.of compare equal by their entries.
		assertEquals(Map.of("a.txt", "Modified", "new.txt", "Untracked", "staged.txt", "As Index"), AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			Map<String, String> states = new TreeMap<>();
			JTable table = frame.projectModel.getTree().getTable();
			for (int row = 0; row < table.getRowCount(); row++) {
				// The first column of each row holds the file's FileMetadata, from which both the
				// name and the state text are read.
				FileMetadata file = (FileMetadata) table.getValueAt(row, 0);
				states.put(file.getPath().getName(), column.workingTreeStateText(file));
			}
			return states.size() == 3 ? states : null;
		})));
	}

	@Test
	void scheduledUpdateCheckAtStartAnnouncesTheNewerVersion() throws Exception {
		assertTrue(scheduledCheck.contains("A new version of NorteRex is available.\n"), scheduledCheck);
		assertTrue(scheduledCheck.contains("Download version 9.0.0\n"), scheduledCheck);
		UpdateSettings settings = frame.getApplication().getSession().getSettings().getUpdateCheckSettings();
		assertFalse(settings.isAutoCheckEnabled());
		// A last check date at or after started shows the check ran and was recorded during this
		// run.
		assertTrue(settings.getLastCheckDate().getTime() >= started);
	}

	@Test
	void manualUpdateCheckLinksTheNewVersionsDownload() throws Exception {
		AppHarness.trigger(frame, ActionKeys.checkForNewVersionKey);
		JDialog dialog = AppHarness.waitForDialog("Open in Browser");
		String texts = AppHarness.texts(dialog);
		assertTrue(texts.contains("Download version 9.0.0\n"), texts);
		// Unlike the scheduled check, the manual check's dialog has no box for the automatic
		// checks.
		assertFalse(texts.contains("Automatically check"), texts);
		// No browser here: the program shows the link it would open.
		AppHarness.click(dialog, "Open in Browser");
		JDialog warning = AppHarness.waitForDialog("Could not open your browser.");
		// Only the link up to the edition parameter is checked, since that parameter's value
		// follows it.
		assertTrue(AppHarness.texts(warning).contains("http://www.vendor.example/download.html?referrer=program&edition="), AppHarness.texts(warning));
		AppHarness.click(warning, "OK");
		AppHarness.click(dialog, "Close");
	}

	@Test
	void aboutShowsVersionSettingsAndLicence() throws Exception {
		AppHarness.trigger(frame, ActionKeys.aboutKey);
		JDialog about = AppHarness.waitForDialog("About NorteRex");
		JTabbedPane tabs = AppHarness.onEdt(() -> AppHarness.find(about, JTabbedPane.class, t -> true));
		AppHarness.onEdt(() -> { tabs.setSelectedIndex(tabs.indexOfTab("Information")); return null; });
		String information = AppHarness.texts(about);
		assertTrue(information.contains(NorteRexVersion.getInstance().getVersion() + "\n"), information);
		assertTrue(information.contains(System.getProperty("java.runtime.version") + "\n"), information);
		AppHarness.onEdt(() -> { tabs.setSelectedIndex(tabs.indexOfTab("Licensee")); return null; });
		assertTrue(AppHarness.texts(about).contains("Unlicensed (Non-commercial use only)\n"), AppHarness.texts(about));
		AppHarness.click(about, "Close");
	}

	@Test
	void supportMailAndMailingListBuildTheirLinks() throws Exception {
		// No mail client here: the item is off, and the mailto: URL it would hand on is checked.
		MailToAction support = (MailToAction) AppHarness.onEdt(() -> frame.actions.lookupAction(ActionKeys.contactSupportKey));
		assertFalse(AppHarness.onEdt(support::isEnabled));
		// The scheme-specific part is cut where os.version begins, so only the subject and the
		// os.name line are compared; the details after that depend on the machine.
		URI mail = new URI(support.createMailTo());
		assertEquals("feedback@vendor.example?SUBJECT=Feedback to NorteRex " + NorteRexVersion.getInstance().getVersion() + "&BODY=System Details\nos.name: "
				+ System.getProperty("os.name") + "\n", mail.getSchemeSpecificPart().substring(0, mail.getSchemeSpecificPart().indexOf("os.version")));

		AppHarness.trigger(frame, ActionKeys.mailingListKey);
		JDialog warning = AppHarness.waitForDialog("Could not open your browser.");
		assertTrue(AppHarness.texts(warning).contains("yourself in the browser: http://www.vendor.example/community.html"), AppHarness.texts(warning));
		AppHarness.click(warning, "OK");
	}

	@Test
	void trayMenuOpensANewWindow() throws Exception {
		// No system tray under Xvfb: the menu the tray icon is given is built as it is.
		JMenu menu = AppHarness.onEdt(() -> {
			// The menu is built and filled through the same calls the tray icon uses, so the item
			// texts and separators ("-") can be read without a tray.
			SystemTrayMenu tray = frame.getApplication().getExitAction();
			return tray.populateMenu(tray.createTrayMenu());
		});
		List<String> items = AppHarness.onEdt(() -> {
			List<String> names = new ArrayList<>();
			for (Component item : menu.getMenuComponents())
				names.add(item instanceof JMenuItem ? ((JMenuItem) item).getText() : "-");
			return names;
		});
		assertEquals(List.of("New Window", "-", "Preferences", "Register...", "-", "Exit NorteRex"), items);
		// The click is queued with invokeLater rather than run through onEdt, so the test thread
		// stays free to wait for the Open Project dialog it leads to.
		javax.swing.SwingUtilities.invokeLater(((JMenuItem) menu.getMenuComponent(0))::doClick);
		AppHarness.click(AppHarness.waitForDialog("Open Project"), "Cancel");
		// Even with the dialog cancelled, a new project window has to appear.
		assertNotNull(AppHarness.waitFor(() -> AppHarness.onEdt(() -> newWindow())));
	}

	@Test
	void newWindowIsListedInTheWindowMenusAndSwitchedTo() throws Exception {
		AppHarness.trigger(frame, ActionKeys.newProjectWindowKey);
		JDialog open = AppHarness.waitForDialog("Open Project");
		// A project another window shows isn't offered again.
		assertFalse(AppHarness.onEdt(() -> {
			javax.swing.ListModel<?> projects = AppHarness.find(open, javax.swing.JList.class, list -> true).getModel();
			for (int i = 0; i < projects.getSize(); i++)
				if (String.valueOf(projects.getElementAt(i)).startsWith(repository.getName() + " - "))
					return true;
			return false;
		}));
		AppHarness.click(open, "Cancel");
		ProjectFrame other = AppHarness.waitFor(() -> AppHarness.onEdt(() -> newWindow()));
		// The first window is iconified so that a return to NORMAL can only come from the menu
		// item.
		AppHarness.onEdt(() -> { frame.setExtendedState(Frame.ICONIFIED); return null; });
		// The new window's Window menu ends with both windows; its item for the first one brings
		// it back.
		JMenuItem item = AppHarness.onEdt(() -> {
			// The menu before the last one is taken as the Window menu, and its item before the
			// last as the entry for the first window; the title comparison below checks that this
			// is so.
			JMenu window = other.getJMenuBar().getMenu(other.getJMenuBar().getMenuCount() - 2);
			return window.getItem(window.getItemCount() - 2);
		});
		assertEquals(AppHarness.onEdt(frame::getTitle), AppHarness.onEdt(item::getText));
		AppHarness.onEdt(() -> { item.doClick(); return null; });
		assertEquals(Frame.NORMAL, (int) AppHarness.onEdt(frame::getExtendedState));
	}

	@Test
	void tableColumnsOffersTheFileListsColumns() throws Exception {
		AppHarness.trigger(frame, ActionIds.viewTableColumns);
		JDialog columns = AppHarness.waitForDialog("Table Columns");
		String texts = AppHarness.texts(columns);
		// Name is expected to be marked as selected in the column list, and Size only to be
		// listed.
		assertTrue(texts.contains("Name (selected)\n") && texts.contains("Size\n"), texts);
		AppHarness.click(columns, "Cancel");
	}

	@Test
	void layoutsSwitchBetweenMainAndReviewAndReset() throws Exception {
		AppHarness.perform(frame, ActionIds.windowLayoutSetReview);
		// The review layout hides the Directories view at the side.
		assertNull(AppHarness.onEdt(() -> AppHarness.find(frame, JTree.class, Component::isShowing)));
		AppHarness.perform(frame, ActionIds.windowDirectories);
		assertNotNull(AppHarness.onEdt(() -> AppHarness.find(frame, JTree.class, Component::isShowing)));
		// A reset hides the Directories view again after it was shown by hand in the review
		// layout.
		AppHarness.perform(frame, ActionIds.windowLayoutReset);
		assertNull(AppHarness.onEdt(() -> AppHarness.find(frame, JTree.class, Component::isShowing)));
		AppHarness.perform(frame, ActionIds.windowLayoutSetMain);
		assertNotNull(AppHarness.onEdt(() -> AppHarness.find(frame, JTree.class, Component::isShowing)));
	}

	@Test
	void openWorkingTreeInitializesTheFolderAndTheProjectsDialogReopensIt() throws Exception {
		// A fresh empty folder, not yet a Git working tree, so the wizard asks whether to
		// initialize one.
		File folder = Files.createTempDirectory("worktree").toFile();
		AppHarness.trigger(frame, ActionIds.projectOpenWorkingTree);
		JDialog wizard = AppHarness.waitForDialog("Specify the Git working tree to open.");
		AppHarness.fill(wizard, folder.getPath());
		AppHarness.click(wizard, "Next >");
		AppHarness.click(AppHarness.waitForDialog("Should a Git working tree be initialized?"), "Initialize");
		AppHarness.click(AppHarness.waitForDialog("Open in new project"), "Finish");
		ProjectFrame opened = AppHarness.waitFor(() -> AppHarness.onEdt(() -> newWindow()));
		// git init runs as a job of the window the action came from.
		AppHarness.waitIdle(frame);
		// git prints the top-level path with a newline, hence trim; both sides are made canonical
		// so differing spellings of the same temp path still match.
		assertEquals(folder.getCanonicalFile(), new File(AppHarness.git(folder, "rev-parse", "--show-toplevel").trim()).getCanonicalFile());

		// Closed, the project stays in the projects list, from which it opens again.
		AppHarness.perform(opened, ActionIds.projectClose);
		// After the project is closed the window still exists but has no project; it is then
		// closed so newWindow() won't return it in place of the reopened window.
		assertNull(AppHarness.onEdt(opened::getCurrentProject));
		AppHarness.onEdt(() -> opened.close(false));
		AppHarness.trigger(frame, ActionIds.projectOpen);
		JDialog projects = AppHarness.waitForDialog("Projects");
		AppHarness.onEdt(() -> {
			JTree tree = AppHarness.find(projects, JTree.class, t -> true);
			// Selects the row whose last path component reads as the folder's name; if several
			// rows match, the last one stays selected.
			for (int row = 0; row < tree.getRowCount(); row++)
				if (folder.getName().equals(String.valueOf(tree.getPathForRow(row).getLastPathComponent())))
					tree.setSelectionRow(row);
			return null;
		});
		AppHarness.click(projects, "Open Project");
		AppHarness.click(AppHarness.waitForDialog("Where do you want to open the project?"), "New Window");
		// The window opened earlier is already closed, so the new window found here is the
		// reopened one.
		ProjectFrame reopened = AppHarness.waitFor(() -> AppHarness.onEdt(() -> newWindow()));
		assertEquals(List.of(folder.getCanonicalFile()), AppHarness.onEdt(() -> new ArrayList<>(reopened.getCurrentProject().getSettings().getRootPaths().getPaths())));
	}

	@Test
	void secondLaunchHandsTheDirectoryToTheRunningInstance() throws Exception {
		File other = AppHarness.newRepository();
		// The second launch runs the same class path with the harness's home folder and the other
		// repository as its argument, as a user's second start would.
		Process second = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.home=" + AppHarness.HOME, "-cp",
				System.getProperty("java.class.path"), NorteRexApplication.class.getName(), other.getPath()).redirectErrorStream(true).start();
		// waitFor returns false if the process is still running after the timeout, which fails the
		// test before exitValue is read.
		assertTrue(second.waitFor(AppHarness.TIMEOUT, TimeUnit.MILLISECONDS));
		assertEquals(0, second.exitValue());
		// The process has exited, so readAllBytes returns all it printed.
		assertTrue(new String(second.getInputStream().readAllBytes()).contains("Switched to running instance"));
		ProjectFrame opened = AppHarness.waitFor(() -> AppHarness.onEdt(() -> newWindow()));
		assertEquals(List.of(other.getCanonicalFile()), AppHarness.onEdt(() -> new ArrayList<>(opened.getCurrentProject().getSettings().getRootPaths().getPaths())));
	}

	/**
	 * A showing project window other than the first one.
	 */
	private static ProjectFrame newWindow() {
		// Returns the first matching frame in the order getFrames gives; isShowing leaves out
		// windows that were closed or never shown.
		for (Frame window : Frame.getFrames()) {
			if (window instanceof ProjectFrame && window != frame && window.isShowing())
				return (ProjectFrame) window;
		}
		return null;
	}
}

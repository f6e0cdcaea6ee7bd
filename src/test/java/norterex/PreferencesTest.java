/*
 * Checks that Preferences survive a restart and take effect. start() runs FirstRun in a child JVM
 * that shares the repository and HOME, and waits for it to exit with status 0. It then launches
 * the program in this JVM and answers its Open Project dialog. Every test reads pages or settings
 * through the shared frame, and the tests in sequence, the Project tests included, leave that
 * frame showing the repository. After each test, closeWindows() disposes every SubFrame and puts
 * the repository back to the first run's commit, so the window counts and file lists start from
 * the same state.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Preferences pages. A first run of the program ({@link FirstRun}, a process of its own with
 * this class's home) changes the pages as a user does, commits, and ends through Exit, when the
 * program writes all its files; this JVM is the second run with the same home: it looks at the
 * pages and at what the settings do.
 */
class PreferencesTest {
	/**
	 * Made in start() before the first run, so both runs use this path; tests write files into it,
	 * and closeWindows() removes them again.
	 */
	private static File repo;
	/**
	 * This JVM's project window, set in start() and returned to the repository's project by
	 * openProjectOptions().
	 */
	private static ProjectFrame frame;
	/**
	 * The texts of the dialog the second run started with.
	 */
	private static String startDialog;

	@BeforeAll
	static void start() throws Exception {
		// The repository must exist before the child starts, because its path is the child's only
		// argument.
		repo = AppHarness.newRepository();
		// Commits take the user from the global configuration.
		AppHarness.git(repo, "config", "--unset", "user.name");
		// With both keys gone from the repository's config, the author of the first run's commit
		// can only come from the .gitconfig under HOME.
		AppHarness.git(repo, "config", "--unset", "user.email");
		// The same java binary and class path as this JVM let FirstRun's main see the test
		// classes; merging stderr into stdout puts all of the child's output in one stream, which
		// the assertion below prints on failure.
		ProcessBuilder first = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
				FirstRun.class.getName(), repo.getPath()).redirectErrorStream(true);
		// git, run by the program, reads the global configuration from $HOME.
		first.environment().put("HOME", AppHarness.HOME.getPath());
		Process process = first.start();
		// Reading to end of stream before waitFor keeps draining the pipe, so a child that writes
		// a lot can't block on a full buffer.
		String output = new String(process.getInputStream().readAllBytes());
		// FirstRun.main ends with status 1 on both of its own paths, so status 0 means the
		// program's Exit ended the process after writing its files.
		assertEquals(0, process.waitFor(), output);

		// The program starts without a project path, so it shows the Open Project dialog that
		// openProjectOptions() checks.
		AppHarness.launch();
		JDialog open = AppHarness.waitForDialog("Open Project");
		// Kept for openProjectOptions(), because the dialog is gone once OK is clicked.
		startDialog = AppHarness.texts(open);
		frame = AppHarness.waitFor(() -> AppHarness.find(ProjectFrame.class));
		// The last project is preselected.
		AppHarness.click(open, "OK");
		// waitFor polls until the supplier returns non-null, so null here means the project isn't
		// open yet.
		AppHarness.waitFor(() -> AppHarness.onEdt(() -> frame.getCurrentProject() != null ? Boolean.TRUE : null));
		AppHarness.waitIdle(frame);
	}

	@AfterEach
	void closeWindows() throws Exception {
		// Disposal runs on the EDT; editor and compare windows left open would change the counts
		// in editorWindows() for later tests.
		AppHarness.onEdt(() -> {
			for (Window window : Window.getWindows())
				if (window instanceof SubFrame)
					window.dispose();
			return null;
		});
		// Undoes the edits to tracked files such as a.txt, and clean removes untracked ones such
		// as 1.md or t.txt.opened.
		AppHarness.git(repo, "reset", "-q", "--hard");
		AppHarness.git(repo, "clean", "-qfd");
	}

	@Test
	void gitExecutableOfTheFirstRunIsKeptAndOneThatIsNoGitRefused() throws Exception {
		JDialog preferences = AppHarness.preferences(frame, "Git Executable");
		// Newlines on both sides make the path match a whole line of the page's texts, not part of
		// a longer one.
		assertTrue(AppHarness.texts(preferences).contains("\n" + AppHarness.gitExecutable().getPath() + "\n"), AppHarness.texts(preferences));
		// /bin/ls exists and runs but is no git, so the program must refuse it on OK.
		AppHarness.fill(preferences, "/bin/ls");
		AppHarness.click(preferences, "OK");
		JDialog warning = AppHarness.waitForDialog("The Git executable '/bin/ls' could not be run. Please check it in the preferences.");
		assertEquals("Invalid Input", warning.getTitle());
		AppHarness.click(warning, "OK");
		// The refusal leaves Preferences open for correction rather than closing it.
		assertTrue(preferences.isShowing());
		AppHarness.click(preferences, "Cancel");
		// After Cancel, the stored path is still the one the first run kept.
		assertEquals(AppHarness.gitExecutable(), settings().getGitSettings().getExecutablePath());
	}

	@Test
	void sshClientChoiceIsStored() throws Exception {
		// Enabled because the first run clicked "Use NorteRex as SSH client".
		assertTrue(settings().getGitSettings().isOwnSshClientEnabled());
		JDialog preferences = AppHarness.preferences(frame, "SSH Client");
		assertTrue(AppHarness.texts(preferences).contains("Use NorteRex as SSH client (selected)\n"), AppHarness.texts(preferences));
		AppHarness.click(preferences, "Use system SSH client");
		ok(preferences);
		assertFalse(settings().getGitSettings().isOwnSshClientEnabled());
		// The file is read as well as the settings in memory; ok() has already waited until it was
		// written.
		assertTrue(settingsXml().contains("<value key=\"useOwnSshClient\">false</value>"));
	}

	@Test
	void userNameAndEmailAreGitsGlobalOnesAndSignTheCommit() throws Exception {
		String global = new File(AppHarness.HOME, ".gitconfig").getPath();
		// user.name and user.email are read from the file under HOME, which the first run's User
		// Information page wrote.
		assertEquals("Jane Doe\njane@example.com\n", AppHarness.git(repo, "config", "--file", global, "user.name")
				+ AppHarness.git(repo, "config", "--file", global, "user.email"));
		// The first run's commit, by the program's git with that home.
		assertEquals("Jane Doe <jane@example.com> by Jane\n", AppHarness.git(repo, "log", "-1", "--format=%an <%ae> %s"));
		JDialog preferences = AppHarness.preferences(frame, "User Information");
		// The page shows the same global values, not ones from the repository's config.
		assertTrue(AppHarness.texts(preferences).contains("Name:\nJane Doe\nE-Mail:\njane@example.com\n"), AppHarness.texts(preferences));
		AppHarness.click(preferences, "Cancel");
	}

	@Test
	void userInterfaceOptionsAreKeptAndApplied() throws Exception {
		JDialog preferences = AppHarness.preferences(frame, "User Interface");
		String texts = AppHarness.texts(preferences);
		// The three values the first run filled in on this page.
		assertTrue(texts.contains("Open at most\n3\nfiles at once\nDate Format*\nyyyy-MM-dd\nTime Format*\nHH:mm\n"), texts);
		AppHarness.click(preferences, "Cancel");
		// Dates show in the patterns.
		AppHarness.trigger(frame, ActionIds.undoLastCommit);
		JDialog undo = AppHarness.waitForDialog("Undo Last Commit");
		// git's format %Y-%m-%d %H:%M gives the same layout as the program's yyyy-MM-dd and HH:mm,
		// so the two strings match only if the patterns are applied.
		String date = AppHarness.git(repo, "log", "-1", "--date=format:%Y-%m-%d %H:%M", "--format=%ad");
		assertTrue(AppHarness.texts(undo).contains("Author: Jane Doe\nDate: " + date), AppHarness.texts(undo));
		// No keeps the commit for the following tests.
		AppHarness.click(undo, "No");
		// At most three files open at once.
		for (String name : new String[] { "1.md", "2.md", "3.md", "4.md" })
			Files.writeString(new File(repo, name).toPath(), name);
		select("1.md", "2.md", "3.md", "4.md");
		AppHarness.trigger(frame, ActionIds.query);
		// The limit of 3 makes the program open only the first three of the four files and say so.
		AppHarness.click(AppHarness.waitForDialog("Only the first 3 of the 4 selected files are opened."), "OK");
		AppHarness.waitIdle(frame);
		AppHarness.waitFor(() -> editorWindows() == 3 ? Boolean.TRUE : null);
	}

	@Test
	void textEditorsOptionKeepsTheComparedWorkingTreeFileReadOnly() throws Exception {
		JDialog preferences = AppHarness.preferences(frame, "Built-in Text Editors");
		// The label is followed directly by a newline, with no "(selected)" mark, so the option is
		// off after the first run's click.
		assertTrue(AppHarness.texts(preferences).contains("Allow editing of working tree files in the compare views\n"), AppHarness.texts(preferences));
		AppHarness.click(preferences, "Cancel");
		Files.writeString(new File(repo, "a.txt").toPath(), "changed\n");
		select("a.txt");
		AppHarness.perform(frame, ActionIds.showChanges);
		// Expects the committed text "a\n" and the changed working tree text, and both must be
		// read-only.
		assertEquals(List.of("a\n false", "changed\n false"), AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			// A new list is made on each poll, so an attempt that finds fewer than two editors
			// leaves nothing behind.
			List<String> editors = new ArrayList<>();
			for (Window window : Window.getWindows())
				if (window instanceof SubFrame && window.isShowing())
					AppHarness.find(window, JTextComponent.class, text -> text.isShowing() && text.getDocument() instanceof Document2
							&& !editors.add(text.getText() + " " + text.isEditable()));
			return editors.size() == 2 ? editors : null;
		})));
	}

	@Test
	void hostingAccountOfTheFirstRunIsKept() throws Exception {
		// The account name is written to its own file in the settings directory.
		assertTrue(Files.readString(new File(settingsDir(), "hostingProviders.xml").toPath()).contains("<value key=\"userName\">alice</value>"));
		JDialog preferences = AppHarness.preferences(frame, "GitHub");
		String texts = AppHarness.texts(preferences);
		// The password is shown masked rather than as the first run's text.
		assertTrue(texts.contains("I have a GitHub account (selected)\nUser Name\nalice\nPassword or API Token\n********\n"), texts);
		AppHarness.click(preferences, "Cancel");
	}

	@Test
	void toolOfTheFirstRunOpensFilesUntilRemoved() throws Exception {
		JDialog preferences = AppHarness.preferences(frame, "File Tools");
		JTable table = AppHarness.waitFor(() -> AppHarness.onEdt(() -> AppHarness.find(preferences, JTable.class, JTable::isShowing)));
		// The cp tool is listed first because the first run moved it up; its Directory cell is
		// empty.
		assertEquals(List.of("File Pattern|Name|Directory|Run In", "*.txt|/bin/cp ${filePath} ${filePath}.opened||NorteRex's working directory",
				"*|System Open Command||"), rows(table));
		AppHarness.click(preferences, "Cancel");
		Files.writeString(new File(repo, "t.txt").toPath(), "t\n");
		select("t.txt");
		AppHarness.perform(frame, ActionIds.query);
		// cp creating the copy beside the file is the proof that the tool ran on it.
		AppHarness.waitFor(() -> new File(repo, "t.txt.opened").exists() ? Boolean.TRUE : null);

		// Removed, the tool no longer runs: the system's command can't here, so the built-in
		// editor opens the file.
		JDialog again = AppHarness.preferences(frame, "File Tools");
		AppHarness.onEdt(() -> {
			// Row 0 is the cp tool, as the listing above showed.
			table.setRowSelectionInterval(0, 0);
			return null;
		});
		AppHarness.click(again, "Remove");
		ok(again);
		// After ok(), the removed tool's command is gone from settings.xml.
		assertFalse(settingsXml().contains("/bin/cp"));
		Files.writeString(new File(repo, "u.txt").toPath(), "u\n");
		select("u.txt");
		AppHarness.perform(frame, ActionIds.query);
		// With no matching tool left, one built-in editor window opens instead.
		AppHarness.waitFor(() -> editorWindows() == 1 ? Boolean.TRUE : null);
		assertFalse(new File(repo, "u.txt.opened").exists());
	}

	@Test
	void openProjectOptions() throws Exception {
		// Without reopening, the second run started with the projects rather than the last one.
		assertTrue(startDialog.startsWith("Open Project\nSelect the projects to open"), startDialog);
		JDialog preferences = AppHarness.preferences(frame, "Project");
		String texts = AppHarness.texts(preferences);
		assertTrue(texts.contains("Open the last used project on start-up\nIn new window\nIn current window (selected)\nAsk\n"), texts);
		AppHarness.click(preferences, "Cancel");

		// A second project, opened from a working tree in a window of its own and closed there...
		File other = AppHarness.newRepository();
		AppHarness.perform(frame, ActionIds.projectOpenWorkingTree);
		JDialog wizard = AppHarness.waitForDialog("Specify the Git working tree to open.");
		AppHarness.fill(wizard, other.getPath());
		AppHarness.click(wizard, "Next >");
		AppHarness.click(AppHarness.waitForDialog("Open in new project"), "Finish");
		ProjectFrame window = AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			for (java.awt.Frame each : java.awt.Frame.getFrames())
				if (each instanceof ProjectFrame && each != frame && each.isShowing())
					return (ProjectFrame) each;
			return null;
		}));
		AppHarness.waitIdle(frame);
		AppHarness.perform(window, ActionIds.projectClose);
		// close(false) runs on the EDT like other Swing calls, so the second window is gone before
		// the projects list is used.
		AppHarness.onEdt(() -> window.close(false));
		// ...opens from the projects list in this window, without asking where.
		openFromProjects(other);
		openFromProjects(repo);
	}

	/**
	 * Opens the repository's project from the projects list and waits until this window shows it.
	 */
	private static void openFromProjects(File root) throws Exception {
		AppHarness.perform(frame, ActionIds.projectOpen);
		JDialog projects = AppHarness.waitForDialog("Projects");
		AppHarness.onEdt(() -> {
			// A tree row matches when its node's text equals the directory's name; if several
			// match, the last one stays selected.
			JTree tree = AppHarness.find(projects, JTree.class, t -> true);
			for (int row = 0; row < tree.getRowCount(); row++)
				if (root.getName().equals(String.valueOf(tree.getPathForRow(row).getLastPathComponent())))
					tree.setSelectionRow(row);
			return null;
		});
		AppHarness.click(projects, "Open Project");
		AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			Project project = frame.getCurrentProject();
			// The root is compared in canonical form, the form it is looked up by in the project's
			// root paths.
			return project != null && project.getSettings().getRootPaths().getPaths().contains(root.getCanonicalFile()) ? Boolean.TRUE : null;
		}));
		AppHarness.waitIdle(frame);
	}

	@Test
	void otherPagesKeepTheFirstRunsChoices() throws Exception {
		JDialog preferences = AppHarness.preferences(frame, "Clean Up");
		String texts = AppHarness.texts(preferences);
		// show() switches pages inside the same dialog, so the texts of four pages gather in one
		// string.
		show(preferences, "Commit");
		texts += AppHarness.texts(preferences);
		show(preferences, "Compare");
		texts += AppHarness.texts(preferences);
		show(preferences, "Directory Tool");
		texts += AppHarness.texts(preferences);
		AppHarness.click(preferences, "Cancel");
		// Each entry is a value the first run set on one of these four pages.
		for (String text : new String[] { "Every\n7\ndays", "Add untracked files (selected)", "Compare with the working tree file rather than the index (selected)",
				"Command:\nxterm -e cd ${directory}" })
			assertTrue(texts.contains(text), texts);
	}

	/**
	 * The dialog opens wide enough for the page tree beside the widest page.
	 */
	@Test
	void dialogFitsThePageTreeAndEveryPage() throws Exception {
		JDialog preferences = AppHarness.preferences(frame, "User Interface");
		javax.swing.JSplitPane split = AppHarness.onEdt(() -> AppHarness.find(preferences, javax.swing.JSplitPane.class, s -> true));
		// Both sides of the split pane must be at least as wide as they ask to be.
		for (java.awt.Component side : AppHarness.onEdt(() -> List.of(split.getLeftComponent(), split.getRightComponent())))
			assertTrue(AppHarness.onEdt(() -> side.getWidth() >= side.getPreferredSize().width), side.getClass().getName());
		AppHarness.click(preferences, "Cancel");
	}

	/**
	 * How many editor and compare windows show.
	 */
	private static int editorWindows() throws Exception {
		return AppHarness.onEdt(() -> {
			int count = 0;
			// Counts only windows that are showing, since disposed ones can still be listed by
			// Window.getWindows().
			for (Window window : Window.getWindows())
				if (window instanceof SubFrame && window.isShowing())
					count++;
			return count;
		});
	}

	private static Preferences settings() {
		return frame.getApplication().getSession().getSettings();
	}

	private static File settingsDir() {
		// listFiles order is unspecified, so this names one directory only when .norterex holds a
		// single entry.
		return new File(AppHarness.HOME, ".norterex").listFiles()[0];
	}

	private static String settingsXml() throws Exception {
		return Files.readString(new File(settingsDir(), "settings.xml").toPath());
	}

	private static void ok(JDialog preferences) throws Exception {
		AppHarness.click(preferences, "OK");
		AppHarness.waitFor(() -> preferences.isShowing() ? null : Boolean.TRUE);
		// The settings are written once the dialog has closed.
		AppHarness.onEdt(() -> Boolean.TRUE);
	}

	/**
	 * The table's header and rows as shown, the cells of a row joined by '|'.
	 */
	private static List<String> rows(JTable table) throws Exception {
		return AppHarness.onEdt(() -> {
			List<String> rows = new ArrayList<>();
			List<String> cells = new ArrayList<>();
			for (int column = 0; column < table.getColumnCount(); column++)
				cells.add(table.getColumnName(column));
			rows.add(String.join("|", cells));
			for (int row = 0; row < table.getRowCount(); row++) {
				cells.clear();
				for (int column = 0; column < table.getColumnCount(); column++)
					cells.add(((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText());
				rows.add(String.join("|", cells));
			}
			return rows;
		});
	}

	/**
	 * Refreshes, then selects the files' rows in the file list, as a click in it does.
	 */
	private static void select(String... paths) throws Exception {
		// Refreshing first puts newly written files into the list, so they can be selected.
		AppHarness.perform(frame, ActionIds.refresh);
		AppHarness.selectFiles(frame, paths);
	}

	/**
	 * Shows the page of the open Preferences, as a click on its title in the tree does.
	 */
	static void show(JDialog preferences, String page) throws Exception {
		AppHarness.onEdt(() -> {
			JTree tree = AppHarness.find(preferences, JTree.class, t -> true);
			for (int row = 0; row < tree.getRowCount(); row++)
				if (page.equals(String.valueOf(tree.getPathForRow(row).getLastPathComponent())))
					tree.setSelectionRow(row);
			return null;
		});
	}

	/**
	 * The first run: answers the first-run dialogs, changes the pages, commits a file and exits.
	 */
	static final class FirstRun {
		public static void main(String[] args) {
			try {
				// The harness made a home of its own; the run takes the one it is given.
				AppHarness.HOME.delete();
				// Set before AppHarness.start so the program keeps its settings and git keeps
				// .gitconfig under the parent's HOME, where the second run reads them.
				System.setProperty("user.home", System.getenv("HOME"));
				File repo = new File(args[0]);
				ProjectFrame frame = AppHarness.start(repo.getPath());
				AppHarness.waitIdle(frame);
				// All pages are changed in one Preferences dialog and written by the single ok()
				// at the end.
				JDialog preferences = AppHarness.preferences(frame, "SSH Client");
				AppHarness.click(preferences, "Use NorteRex as SSH client");
				show(preferences, "User Information");
				AppHarness.fill(preferences, "Jane Doe", "jane@example.com");
				show(preferences, "Clean Up");
				AppHarness.fill(preferences, "7");
				show(preferences, "Commit");
				AppHarness.click(preferences, "Add untracked files");
				show(preferences, "User Interface");
				AppHarness.fill(preferences, "3", "yyyy-MM-dd", "HH:mm");
				show(preferences, "Project");
				AppHarness.click(preferences, "In current window");
				AppHarness.click(preferences, "Open the last used project on start-up");
				show(preferences, "Built-in Text Editors");
				AppHarness.click(preferences, "Allow editing of working tree files in the compare views");
				show(preferences, "GitHub");
				AppHarness.click(preferences, "I have a GitHub account");
				AppHarness.fill(preferences, "alice", "secret");
				show(preferences, "Compare");
				AppHarness.click(preferences, "Compare with the working tree file rather than the index");
				show(preferences, "File Tools");
				AppHarness.click(preferences, "Add...");
				JDialog add = AppHarness.waitForDialog("Add external tool");
				AppHarness.click(add, "Following Application");
				AppHarness.fill(add, "*.txt", "/bin/cp", "${filePath} ${filePath}.opened");
				AppHarness.click(add, "OK");
				// Move Up puts the new *.txt tool above the row that was there before.
				AppHarness.click(preferences, "Move Up");
				show(preferences, "Directory Tool");
				AppHarness.fill(preferences, "xterm -e cd ${directory}");
				ok(preferences);

				// b.txt is staged directly with git, so the commit has something to record.
				Files.writeString(new File(repo, "b.txt").toPath(), "b\n");
				AppHarness.git(repo, "add", "b.txt");
				AppHarness.perform(frame, ActionIds.refresh);
				AppHarness.onEdt(() -> {
					// Selecting the first directory row gives the Commit action a target.
					frame.layout.getHost().setCurrent("directories");
					frame.projectModel.getTree().getTree().setSelectionRow(0);
					return null;
				});
				AppHarness.waitIdle(frame);
				AppHarness.perform(frame, ActionIds.commit);
				JDialog commit = AppHarness.waitForDialog("Commit");
				// The first text component of the dialog takes the message "by Jane", the subject
				// the second run checks.
				SwingUtilities.invokeAndWait(() -> AppHarness.find(commit, JTextComponent.class, c -> true).setText("by Jane"));
				AppHarness.click(commit, "Commit");
				AppHarness.waitFor(() -> commit.isShowing() ? null : Boolean.TRUE);
				AppHarness.waitIdle(frame);
				// Exit writes the files and ends this JVM; if it returns instead, the sleep gives
				// the exit time to happen.
				AppHarness.trigger(frame, ActionKeys.exitKey);
				Thread.sleep(AppHarness.TIMEOUT);
				System.out.println("the program did not exit");
			} catch (Throwable e) {
				e.printStackTrace(System.out);
			}
			// Reached only when Exit did not end the process, so the parent's check fails and
			// shows the printed output.
			System.exit(1);
		}
	}
}

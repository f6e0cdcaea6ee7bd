/*
 * Builds a git repository with dated commits on several branches, then opens the application on it
 * and exercises the log window with real mouse and key events from a Robot, comparing what it
 * shows with git's own output. The static repository, window, Robot and date counter are shared by
 * every test. The log field holds the window the current test opened through openLog, and it is
 * closed after each test. Reads of Swing state go through AppHarness.onEdt, and waits poll with
 * AppHarness.waitFor until a value is non-null.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The log window, opened from the project window's log action on a history with branches, a
 * merge, a tag, a deleted file and a commit only the reflog knows.
 */
class LogTest {
	private static ProjectFrame frame;
	private static File repo;
	private static Robot robot;
	/**
	 * Counts gitAt calls; each call dates its commit one minute later.
	 */
	private static int time;
	/**
	 * Null until openLog runs in this test, since JUnit makes a new instance per test.
	 */
	private LogWindow log;

	@BeforeAll
	static void start() throws Exception {
		repo = Files.createTempDirectory("repo").toFile();
		git("init", "-q", "-b", "master");
		git("config", "user.name", "Tester");
		git("config", "user.email", "tester@example.com");
		// In date order master ends up as remove b, master three, the merge, feature two, master
		// two, feature one and first, so master~3 is master two.
		commit("a.txt", "a\n", "first");
		git("checkout", "-q", "-b", "feature");
		commit("b.txt", "b\n", "feature one");
		git("checkout", "-q", "master");
		commit("a.txt", "a2\n", "master two");
		git("checkout", "-q", "feature");
		commit("b.txt", "b2\n", "feature two");
		git("checkout", "-q", "master");
		// The merge also goes through gitAt, so it gets its own date between feature two and
		// master three.
		gitAt("merge", "-q", "--no-ff", "-m", "merge feature", "feature");
		commit("a.txt", "a3\n", "master three");
		// HEAD~1 is the merge commit, so the tag v1 marks the merge.
		git("tag", "v1", "HEAD~1");
		// HEAD~3 follows first parents from master three through the merge and master two to
		// first, so topic starts at first.
		git("checkout", "-q", "-b", "topic", "HEAD~3");
		commit("c.txt", "c\n", "topic one");
		git("checkout", "-q", "master");
		git("rm", "-q", "b.txt");
		gitAt("commit", "-q", "-m", "remove b");
		commit("d.txt", "d\n", "lost one");
		// After the reset, "lost one" is reachable only through the reflog, which
		// loadsAllCommitsWithThoseOnlyTheReflogKnows relies on.
		git("reset", "-q", "--hard", "HEAD~1");
		// Robot needs a real display, and every click and key press below goes through it.
		robot = new Robot();
		frame = AppHarness.start(repo.getAbsolutePath());
		AppHarness.waitIdle(frame);
	}

	@AfterEach
	void closeWindows() throws Exception {
		// Showing dialogs are disposed before the log window is closed; a test that never opened a
		// log leaves log null.
		AppHarness.onEdt(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing())
					window.dispose();
			}
			// As its Close Window action does, with the compare windows it opened.
			return log == null || log.close(false);
		});
	}

	@Test
	void showsTheGraphAsGitDoes() throws Exception {
		openLog();
		menu("Select Branch");
		popup("(working tree branch)");
		assertRows("master");
		// Lane and commit of each '*' line.
		List<String> expected = new ArrayList<>();
		// git draws two characters per lane, so the position of '*' halved gives the lane index,
		// and the last token is the hash; for example "| * abc" gives 1:abc.
		for (String line : git("log", "--graph", "--date-order", "--format=%H", "master").split("\n")) {
			if (line.contains("*"))
				expected.add(line.indexOf('*') / 2 + ":" + line.substring(line.lastIndexOf(' ') + 1));
		}
		assertEquals(expected, AppHarness.onEdt(() -> {
			List<String> rows = new ArrayList<>();
			for (RefLabelIcon row : items())
				rows.add(row.getColumn() + ":" + row.getRevision().getName());
			return rows;
		}));
		// Rows 0 to 3 are remove b on master, master three with no refs, the merge tagged v1, and
		// feature two at the feature branch.
		assertEquals("[master] [] [v1] [feature]", AppHarness.onEdt(() -> labels(0) + " " + labels(1) + " " + labels(2) + " " + labels(3)));
	}

	@Test
	void showsTheLogOfAFile() throws Exception {
		// The project window's file table, whose first row is the file the log is opened for.
		JTable files = AppHarness.onEdt(() -> AppHarness.find(frame, JTable.class, JTable::isShowing));
		openLog(files, AppHarness.onEdt(() -> files.getCellRect(0, 0, true)));
		assertTrue(log.getTitle().endsWith("Log for a.txt"), log.getTitle());
		assertRows("master", "--", "a.txt");
	}

	@Test
	void choosesTheShownBranches() throws Exception {
		openLog();
		menu("Select Branch");
		popup("All branches");
		assertRows("--all");
		menu("Select Branch");
		popup("Other Branches");
		JDialog dialog = AppHarness.waitForDialog("Select Branches");
		AppHarness.onEdt(() -> {
			JTable table = AppHarness.find(dialog, JTable.class, t -> true);
			for (int i = 0; i < table.getRowCount(); i++) {
				// Rows hold RefKey values, and only the topic branch's row is selected.
				if ("topic".equals(((RefKey) table.getValueAt(i, 0)).getDisplayName()))
					table.setRowSelectionInterval(i, i);
			}
			return null;
		});
		AppHarness.click(dialog, "OK");
		assertRows("topic");
	}

	@Test
	void loadsAllCommitsWithThoseOnlyTheReflogKnows() throws Exception {
		openLog();
		menu("Load All Commits");
		assertRows("--all", "--reflog");
	}

	@Test
	void showsCommitDetailsAndChangedFiles() throws Exception {
		openLog();
		String sha = sha("feature");
		select(sha);
		AppHarness.waitFor(() -> texts(log).contains(sha) ? true : null);
		String texts = texts(log);
		assertTrue(texts.contains(git("log", "-1", "--format=%B", sha).trim()), texts);
		assertTrue(texts.contains("feature one") && texts.contains("merge feature") && texts.contains("feature\nmaster\nv1"), texts);
		JTable table = files();
		// Compared with git's name-status output, which gives the status letter, a tab and the
		// path; an empty table yields null so the poll goes on.
		assertEquals(git("show", "--name-status", "--format=", sha).trim(), AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			StringBuilder files = new StringBuilder();
			for (int i = 0; i < table.getRowCount(); i++) {
				ConflictFile file = (ConflictFile) table.getValueAt(i, 0);
				files.append(file.getStatus().name().charAt(0)).append('\t').append(file.getFile().getRelativePath());
			}
			return files.length() > 0 ? files.toString() : null;
		})));
	}

	@Test
	void copiesTheShaAndMessage() throws Exception {
		openLog();
		String sha = sha("feature");
		select(sha);
		// From the row's context menu, as the Edit menu's item does.
		clickAt(table(), AppHarness.onEdt(() -> table().getCellRect(table().getSelectedRow(), 1, true)), InputEvent.BUTTON3_DOWN_MASK);
		popup("Copy ID");
		// The clipboard is polled because the copy may land after the click returns.
		assertEquals(sha, AppHarness.waitFor(() -> sha.equals(clipboard()) ? sha : null));
		menu("Copy Message");
		String message = git("log", "-1", "--format=%B", sha).trim();
		assertEquals(message, AppHarness.waitFor(() -> message.equals(clipboard().trim()) ? message : null));
	}

	@Test
	void goesToParentAndChild() throws Exception {
		openLog();
		select(sha("feature"));
		menu("Select Previous Commit");
		assertSelected(sha("feature^"));
		menu("Select Next Commit");
		assertSelected(sha("feature"));
		// A merge has two parents to choose from.
		select(sha("v1"));
		menu("Select Previous Commit");
		popup("master two'");
		assertSelected(sha("v1^1"));
	}

	@Test
	void comparesACommitsFileWithTheWorkingTree() throws Exception {
		openLog();
		select(sha("master~1"));
		click(files(), 0);
		// The working-tree change is made after the file is chosen and undone in finally by
		// checking a.txt out again.
		Files.writeString(new File(repo, "a.txt").toPath(), "local\n");
		try {
			menu("Compare with Working Tree");
			AppHarness.click(AppHarness.waitForDialog("Compare with Working Tree"), "Compare");
			Window compare = AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
				for (Window window : Window.getWindows()) {
					// The compare window is told apart from others by its exact title.
					if (window.isShowing() && window instanceof ProjectDialog && "[a.txt (Repository)] - [a.txt (Working Tree)]".equals(((ProjectDialog) window).getTitle()))
						return window;
				}
				return null;
			}));
			String texts = AppHarness.waitFor(() -> texts(compare).contains("local") ? texts(compare) : null);
			assertTrue(texts.contains(git("show", "master~1:a.txt").trim()), texts);
		} finally {
			git("checkout", "--", "a.txt");
		}
	}

	@Test
	void savesARevisionsFile() throws Exception {
		openLog();
		select(sha("master~3"));
		// With the commit row focused there is no single file to save or compare.
		assertFalse(enabled("Save As") || enabled("Show Changes"));
		click(files(), 0);
		// master~3 is master two, so the saved a.txt is expected to hold that commit's content.
		File target = saveAs(new File(Files.createTempDirectory("saved").toFile(), "a.txt"));
		assertEquals(git("show", "master~3:a.txt"), AppHarness.waitFor(() -> target.exists() ? Files.readString(target.toPath()) : null));
		// A file the commit deletes is saved as its parent had it.
		select(sha("master"));
		click(files(), 0);
		File deleted = saveAs(new File(target.getParentFile(), "b.txt"));
		assertEquals(git("show", "master^:b.txt"), AppHarness.waitFor(() -> deleted.exists() ? Files.readString(deleted.toPath()) : null));
	}

	@Test
	void typeAheadSelectsTheMatchingCommit() throws Exception {
		openLog();
		// Clicking row 0 gives the commit table the focus, so the keys typed next reach its
		// type-ahead.
		click(table(), 0);
		for (char c : "feature one".toCharArray()) {
			robot.keyPress(KeyEvent.getExtendedKeyCodeForChar(c));
			robot.keyRelease(KeyEvent.getExtendedKeyCodeForChar(c));
		}
		// feature^ is the commit whose message is "feature one".
		assertSelected(sha("feature^"));
	}

	@Test
	void drawsTheGraphInBranchOrMergableColours() throws Exception {
		openLog();
		Set<Integer> branches = colours();
		// At least one row's lane colour must be among the painted pixels before coloring changes.
		assertTrue(AppHarness.onEdt(() -> items().stream().anyMatch(row -> branches.contains(row.getColor().getRGB()))), "no lane colour drawn");
		menu("Mergable Coloring");
		assertNotEquals(branches, colours());
	}

	@Test
	void columnsChosenAsDefaultShowInTheNextLogWindow() throws Exception {
		openLog();
		menu("Table Columns");
		JDialog dialog = AppHarness.waitForDialog("Table Columns");
		// Author and SHA ID are toggled; the expected columns show Author gone and SHA ID added.
		for (String text : List.of("Author", "SHA ID", "Use as default for new windows", "OK"))
			AppHarness.click(dialog, text);
		AppHarness.waitFor(() -> AppHarness.onEdt(() -> dialog.isShowing() ? null : true));
		// The first window is closed, so the second one opened below takes its columns from the
		// saved default.
		AppHarness.onEdt(() -> log.close(false));
		openLog();
		assertEquals("[Message, Commit Date, SHA ID]", AppHarness.onEdt(() -> {
			List<String> names = new ArrayList<>();
			for (int i = 0; i < table().getColumnCount(); i++)
				names.add(table().getColumnName(i));
			return names.toString();
		}));
	}

	@Test
	void aFailingBackgroundCommandShowsItsError() throws Exception {
		openLog();
		select(sha("master~3"));
		click(files(), 0);
		// The missing directory under the repository makes the background save fail, and the test
		// passes once the error dialog appears and is dismissed.
		saveAs(new File(repo, "missing/a.txt"));
		AppHarness.click(AppHarness.waitForDialog("Git operation failed"), "OK");
	}

	private static String git(String... args) throws Exception {
		return AppHarness.git(repo, args);
	}

	private static String sha(String revision) throws Exception {
		return git("rev-parse", revision).trim();
	}

	private static void commit(String file, String text, String message) throws Exception {
		Files.writeString(new File(repo, file).toPath(), text);
		git("add", file);
		gitAt("commit", "-q", "-m", message);
	}

	/**
	 * Runs git with author and committer dates one minute after the previous, so the order of the
	 * commits is unambiguous.
	 */
	private static void gitAt(String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of("git"));
		command.addAll(List.of(args));
		ProcessBuilder builder = new ProcessBuilder(command).directory(repo).redirectErrorStream(true);
		// Raw git dates are "@seconds zone"; time is incremented before use, so the third call
		// dates its commit 180 seconds after the base.
		String date = "@" + (1700000000 + 60 * ++time) + " +0000";
		builder.environment().put("GIT_AUTHOR_DATE", date);
		builder.environment().put("GIT_COMMITTER_DATE", date);
		// GIT_OPTIONAL_LOCKS=0 tells git to skip optional locks such as the one taken while
		// refreshing the index.
		builder.environment().put("GIT_OPTIONAL_LOCKS", "0");
		// Output is merged but not read; only a zero exit code is required.
		assertEquals(0, builder.start().waitFor());
	}

	/**
	 * Selects the repository (or the item of the view) in the project window, whose actions follow
	 * the focused view, and runs the log action.
	 */
	private void openLog() throws Exception {
		JTree tree = AppHarness.onEdt(() -> AppHarness.find(frame, JTree.class, JTree::isShowing));
		// Row 0 of the project tree is the item the log is opened for.
		openLog(tree, AppHarness.onEdt(() -> tree.getRowBounds(0)));
	}

	private void openLog(JComponent view, Rectangle item) throws Exception {
		// The click is repeated until the log action becomes enabled, since actions follow the
		// focused view and are updated after the click.
		AppHarness.waitFor(() -> {
			clickAt(view, item, InputEvent.BUTTON1_DOWN_MASK);
			AppHarness.waitIdle(frame);
			return AppHarness.isEnabled(frame, ActionIds.log) ? true : null;
		});
		AppHarness.perform(frame, ActionIds.log);
		log = AppHarness.waitFor(() -> AppHarness.find(LogWindow.class));
		// Rows only count once the log model has stopped loading.
		AppHarness.waitFor(() -> AppHarness.onEdt(() -> !log.getLogModel().isBusy() && !items().isEmpty() ? true : null));
	}

	private List<RefLabelIcon> items() {
		return log.commitTable.getItems();
	}

	/**
	 * Names of the refs drawn on a row, for example "[master]", or "[]" when it has none.
	 */
	private String labels(int row) {
		List<String> names = new ArrayList<>();
		for (Object entry : items().get(row).getItems())
			names.add(((NodeRef) entry).getName());
		return names.toString();
	}

	/**
	 * The shown commits are those of git log with the arguments, in the same order.
	 */
	private void assertRows(String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of("log", "--date-order", "--format=%H"));
		command.addAll(List.of(args));
		// Trimmed before splitting so a trailing newline adds no empty entry.
		List<String> expected = List.of(git(command.toArray(new String[0])).trim().split("\n"));
		List<String> shown = new ArrayList<>();
		try {
			AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
				shown.clear();
				for (RefLabelIcon row : items())
					shown.add(row.getRevision().getName());
				return shown.equals(expected) ? true : null;
			}));
		} catch (AssertionError e) {
			// On timeout, comparing the last shown rows fails with a diff instead of a bare
			// timeout.
			assertEquals(expected, shown);
		}
	}

	private void select(String sha) throws Exception {
		// Throws when the commit is not among the shown rows, rather than clicking a wrong row.
		int row = AppHarness.onEdt(() -> {
			for (RefLabelIcon item : items()) {
				if (item.getRevision().getName().equals(sha))
					return item.getRow();
			}
			throw new AssertionError("not shown: " + sha);
		});
		click(table(), row);
		assertSelected(sha);
	}

	private void assertSelected(String sha) throws Exception {
		AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			RefLabelIcon cursor = log.commitTable.getCursorItem();
			return cursor != null && cursor.getRevision().getName().equals(sha) ? true : null;
		}));
	}

	/**
	 * The colours of the commit table painted with no row selected.
	 */
	private Set<Integer> colours() throws Exception {
		return AppHarness.onEdt(() -> {
			// Selection is cleared first so the selection highlight is not counted among the lane
			// colours.
			table().clearSelection();
			BufferedImage image = new BufferedImage(table().getWidth(), table().getHeight(), BufferedImage.TYPE_INT_ARGB);
			// The table is painted into an off-screen image of its own size, and every pixel's
			// ARGB value is collected.
			table().paint(image.getGraphics());
			Set<Integer> colours = new HashSet<>();
			for (int x = 0; x < image.getWidth(); x++) {
				for (int y = 0; y < image.getHeight(); y++)
					colours.add(image.getRGB(x, y));
			}
			return colours;
		});
	}

	private JTable table() {
		return (JTable) log.commitTable.getComponent();
	}

	private JTable files() throws Exception {
		return AppHarness.onEdt(() -> AppHarness.find(log, JTable.class, t -> t != table() && t.isShowing()));
	}

	private void click(JTable table, int row) throws Exception {
		clickAt(table, AppHarness.onEdt(() -> table.getCellRect(row, 1, true)), InputEvent.BUTTON1_DOWN_MASK);
		// A round trip through the event thread before returning.
		AppHarness.onEdt(() -> true);
	}

	private static void clickAt(Component component, Rectangle bounds, int buttons) throws Exception {
		java.awt.Point origin = AppHarness.onEdt(component::getLocationOnScreen);
		// The pointer goes to the centre of the given bounds, turned into screen coordinates
		// through the component's location on screen.
		robot.mouseMove(origin.x + bounds.x + bounds.width / 2, origin.y + bounds.y + bounds.height / 2);
		robot.mousePress(buttons);
		robot.mouseRelease(buttons);
		// waitForIdle returns once the generated events have been dispatched.
		robot.waitForIdle();
	}

	private JMenuItem menuItem(String text) throws Exception {
		return AppHarness.onEdt(() -> {
			for (int i = 0; i < log.getJMenuBar().getMenuCount(); i++) {
				// Only the direct items of each top-level menu are searched, not nested submenus,
				// and a missing item fails the test.
				for (Component item : log.getJMenuBar().getMenu(i).getMenuComponents()) {
					if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText()))
						return (JMenuItem) item;
				}
			}
			throw new AssertionError("no menu item " + text);
		});
	}

	private boolean enabled(String text) throws Exception {
		JMenuItem item = menuItem(text);
		return AppHarness.onEdt(item::isEnabled);
	}

	private void menu(String text) throws Exception {
		JMenuItem item = menuItem(text);
		// A disabled item fails the test here rather than being clicked to no effect.
		assertTrue(enabled(text), text);
		SwingUtilities.invokeLater(item::doClick);
		// The click is queued before this call, so it is handled before the call returns.
		AppHarness.onEdt(() -> true);
	}

	/**
	 * Clicks the item of the showing popup menu whose text holds the given one.
	 */
	private void popup(String text) throws Exception {
		JMenuItem item = AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			// The first element of the selected path is the showing popup; while none is showing
			// the result is null and waitFor keeps polling.
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			return path.length == 0 ? null : AppHarness.find((JPopupMenu) path[0], JMenuItem.class, i -> i.getText().contains(text));
		}));
		SwingUtilities.invokeLater(() -> {
			item.doClick();
			// Clearing the selected path closes the popup after its item runs.
			MenuSelectionManager.defaultManager().clearSelectedPath();
		});
		AppHarness.onEdt(() -> true);
	}

	private File saveAs(File target) throws Exception {
		menu("Save As");
		JDialog save = AppHarness.waitForDialog("Save As");
		AppHarness.onEdt(() -> {
			// The chooser's file is set and approved directly, with no typing into the dialog.
			JFileChooser chooser = AppHarness.find(save, JFileChooser.class, c -> true);
			chooser.setSelectedFile(target);
			chooser.approveSelection();
			return null;
		});
		return target;
	}

	private static String clipboard() throws Exception {
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	/**
	 * The texts of the window's text components, one per line.
	 */
	private static String texts(Container container) throws Exception {
		return AppHarness.onEdt(() -> {
			StringBuilder texts = new StringBuilder();
			// The predicate always returns false so find visits every text component, appending
			// each one's trimmed text.
			AppHarness.find(container, JTextComponent.class, text -> {
				try {
					texts.append(text.getDocument().getText(0, text.getDocument().getLength()).trim()).append('\n');
				} catch (BadLocationException e) {
					throw new IllegalStateException(e);
				}
				return false;
			});
			return texts.toString();
		});
	}
}

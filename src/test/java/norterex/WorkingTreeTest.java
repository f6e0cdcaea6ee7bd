/*
 * Tests the working-tree actions of one project window over one repository. start() makes the
 * repository, opens the window and remembers the initial commit. clean() brings the repository
 * back to that commit before each test, with no stashes and no untracked or ignored files. A test
 * writes files and selects them or the repository; select and selectRepository refresh first so
 * the view matches git. It then runs the action by id or from a context menu, answers the dialog
 * through answer, which waits for the window to go idle, and checks the result with git status
 * --short.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The working tree jobs of the project window, each run from its menu action on one repository that
 * is reset before each test.
 */
class WorkingTreeTest {
	private static ProjectFrame frame;
	private static File repo;
	/**
	 * The initial commit's id, with a.txt holding "a\n" and the subject "first", as later
	 * assertions expect.
	 */
	private static String first;

	@BeforeAll
	static void start() throws Exception {
		repo = AppHarness.newRepository();
		frame = AppHarness.start(repo.getAbsolutePath());
		AppHarness.waitIdle(frame);
		first = AppHarness.git(repo, "rev-parse", "HEAD").trim();
	}

	@BeforeEach
	void clean() throws Exception {
		// Moves the current branch back to the first commit, dropping commits and index changes
		// from earlier tests.
		AppHarness.git(repo, "reset", "-q", "--hard", first);
		AppHarness.git(repo, "stash", "clear");
		// -d removes untracked directories such as sub and -x also ignored files such as c.log.
		AppHarness.git(repo, "clean", "-qfdx");
	}

	@Test
	void stage() throws Exception {
		write("a.txt", "b\n");
		select("a.txt");
		popup(frame.projectModel.getTree().getTable(), "Stage");
		// "M " in the first column means the change is staged and the working tree matches the
		// index.
		assertEquals("M  a.txt\n", status());
	}

	@Test
	void unstage() throws Exception {
		write("a.txt", "b\n");
		AppHarness.git(repo, "add", "a.txt");
		select("a.txt");
		AppHarness.perform(frame, ActionIds.unstage);
		// " M" means the change is back to the working tree only.
		assertEquals(" M a.txt\n", status());
	}

	@Test
	void commitStaged() throws Exception {
		write("b.txt", "b\n");
		AppHarness.git(repo, "add", "b.txt");
		write("a.txt", "changed\n");
		selectRepository();
		commit("add b", false);
		assertEquals("add b\n", AppHarness.git(repo, "log", "-1", "--format=%s"));
		assertEquals("b.txt\n", AppHarness.git(repo, "show", "--format=", "--name-only", "HEAD"));
		// With the repository selected, only the staged b.txt is committed and a.txt stays
		// modified.
		assertEquals(" M a.txt\n", status());
	}

	@Test
	void commitSelectedFiles() throws Exception {
		write("a.txt", "changed\n");
		write("b.txt", "b\n");
		write("c.txt", "c\n");
		select("a.txt", "b.txt");
		commit("two files", false);
		assertEquals("a.txt\nb.txt\n", AppHarness.git(repo, "show", "--format=", "--name-only", "HEAD"));
		// Selecting files commits them, the untracked b.txt included, while the unselected c.txt
		// stays untracked.
		assertEquals("?? c.txt\n", status());
	}

	@Test
	void amend() throws Exception {
		write("b.txt", "b\n");
		AppHarness.git(repo, "add", "b.txt");
		AppHarness.git(repo, "commit", "-q", "-m", "to amend");
		String parent = AppHarness.git(repo, "rev-parse", "HEAD~");
		write("c.txt", "c\n");
		AppHarness.git(repo, "add", "c.txt");
		selectRepository();
		commit("amended", true);
		assertEquals("amended\n", AppHarness.git(repo, "log", "-1", "--format=%s"));
		// HEAD~ is unchanged, so the last commit was replaced rather than a new one added.
		assertEquals(parent, AppHarness.git(repo, "rev-parse", "HEAD~"));
		assertEquals("b.txt\nc.txt\n", AppHarness.git(repo, "show", "--format=", "--name-only", "HEAD"));
	}

	@Test
	void undoLastCommit() throws Exception {
		write("b.txt", "b\n");
		AppHarness.git(repo, "add", "b.txt");
		AppHarness.git(repo, "commit", "-q", "-m", "to undo");
		String parent = AppHarness.git(repo, "rev-parse", "HEAD~");
		refresh();
		AppHarness.perform(frame, ActionIds.undoLastCommit);
		answer("Undo Last Commit", "Undo");
		assertEquals(parent, AppHarness.git(repo, "rev-parse", "HEAD"));
		// The undone commit's file is left staged as an addition.
		assertEquals("A  b.txt\n", status());
	}

	@Test
	void discard() throws Exception {
		write("a.txt", "staged\n");
		AppHarness.git(repo, "add", "a.txt");
		write("a.txt", "changed\n");
		select("a.txt");
		AppHarness.perform(frame, ActionIds.discard);
		answer("Discard", "Discard");
		// Both the staged and the unstaged change are gone.
		assertEquals("", status());
		assertEquals("a\n", Files.readString(new File(repo, "a.txt").toPath()));
	}

	@Test
	void removeDeleting() throws Exception {
		select("a.txt");
		AppHarness.perform(frame, ActionIds.remove);
		JDialog dialog = AppHarness.waitForDialog("Remove");
		SwingUtilities.invokeAndWait(() -> AppHarness.find(dialog, javax.swing.JCheckBox.class, c -> true).setSelected(true));
		answer("Remove", "Remove");
		// "D " with no "?? a.txt" line means the deletion is staged and the file is gone from disk
		// too.
		assertEquals("D  a.txt\n", status());
	}

	@Test
	void delete() throws Exception {
		write("b.txt", "b\n");
		select("a.txt", "b.txt");
		AppHarness.perform(frame, ActionIds.delete);
		answer("Delete", "Delete");
		// a.txt shows as deleted but unstaged; b.txt was untracked, so once deleted it has no
		// line.
		assertEquals(" D a.txt\n", status());
	}

	@Test
	void ignore() throws Exception {
		write("b.txt", "b\n");
		select("b.txt");
		AppHarness.perform(frame, ActionIds.ignore);
		answer("Ignore", "Ignore");
		// The selected file is written as a root-anchored pattern into the root .gitignore.
		assertEquals("/b.txt\n", Files.readString(new File(repo, ".gitignore").toPath()));
		assertEquals("?? .gitignore\n", status());
	}

	@Test
	void stashSave() throws Exception {
		write("a.txt", "changed\n");
		write("b.txt", "b\n");
		selectRepository();
		popup(frame.projectModel.getTree().getTree(), "Save Stash");
		JDialog dialog = AppHarness.waitForDialog("Save Stash");
		SwingUtilities.invokeAndWait(() -> {
			AppHarness.find(dialog, JTextComponent.class, c -> true).setText("wip");
			AppHarness.find(dialog, javax.swing.JCheckBox.class, c -> c.getText().startsWith("Add untracked")).setSelected(true);
		});
		answer("Save Stash", "Save");
		assertEquals("", status());
		// The stash carries the typed message.
		assertEquals("stash@{0}: On master: wip\n", AppHarness.git(repo, "stash", "list"));
		assertEquals("a.txt\nb.txt\n", AppHarness.git(repo, "stash", "show", "--name-only"));
	}

	@Test
	void stashApply() throws Exception {
		write("a.txt", "changed\n");
		AppHarness.git(repo, "stash", "-q");
		selectRepository();
		AppHarness.perform(frame, ActionIds.stashApply);
		JDialog dialog = AppHarness.waitForDialog("Apply Stash");
		// Ticking Drop removes the stash after applying, so the stash list ends empty.
		SwingUtilities.invokeAndWait(() -> AppHarness.find(dialog, javax.swing.JCheckBox.class, c -> c.getText().startsWith("Drop")).setSelected(true));
		answer("Apply Stash", "Apply Stash");
		assertEquals(" M a.txt\n", status());
		assertEquals("", AppHarness.git(repo, "stash", "list"));
	}

	/**
	 * A stash that git refuses to apply over local changes is reported with git's message, not
	 * with that of the fallback that does not implement the operation.
	 */
	@Test
	void stashApplyReportsGitsRefusal() throws Exception {
		write("a.txt", "changed\n");
		AppHarness.git(repo, "stash", "-q");
		// A local change to the same file makes git refuse to apply the stash.
		write("a.txt", "local\n");
		selectRepository();
		AppHarness.perform(frame, ActionIds.stashApply);
		AppHarness.click(AppHarness.waitForDialog("Apply Stash"), "Apply Stash");
		JDialog error = AppHarness.waitForDialog("Git operation failed");
		String message = AppHarness.texts(error);
		AppHarness.click(error, "OK");
		assertTrue(message.contains("local changes"), message);
	}

	@Test
	void stashDrop() throws Exception {
		write("a.txt", "changed\n");
		AppHarness.git(repo, "stash", "-q");
		selectRepository();
		AppHarness.perform(frame, ActionIds.stashDrop);
		answer("Drop Stash", "Drop Stash");
		// The drop is confirmed in two dialogs of the same title.
		answer("Drop Stash", "Drop Stash");
		assertEquals("", AppHarness.git(repo, "stash", "list"));
		assertEquals("", status());
	}

	@Test
	void cleanUp() throws Exception {
		selectRepository();
		AppHarness.perform(frame, ActionIds.adminCleanup);
		answer("Clean Up", "Clean Up");
		// Clean Up is expected to leave all objects in a single pack.
		assertTrue(AppHarness.git(repo, "count-objects", "-v").contains("\npacks: 1\n"));
	}

	@Test
	void resetToCommit() throws Exception {
		write("b.txt", "b\n");
		AppHarness.git(repo, "add", "b.txt");
		AppHarness.git(repo, "commit", "-q", "-m", "second");
		selectRepository();
		AppHarness.perform(frame, ActionIds.reset);
		JDialog dialog = AppHarness.waitForDialog("Reset");
		// Waits for at least two rows; row 1 is expected to be the first commit.
		javax.swing.JTable table = AppHarness.waitFor(() -> AppHarness.onEdt(() -> AppHarness.find(dialog, javax.swing.JTable.class, t -> t.getRowCount() > 1)));
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 1));
		answer("Reset", "Reset");
		assertEquals(first, AppHarness.git(repo, "rev-parse", "HEAD").trim());
		// b.txt is kept but unstaged and untracked, what a reset that keeps the working tree
		// leaves.
		assertEquals("?? b.txt\n", status());
	}

	@Test
	void refreshShowsChanges() throws Exception {
		write("a.txt", "changed\n");
		AppHarness.perform(frame, ActionIds.refresh);
		// Polls because the list updates after the refresh job ends.
		AppHarness.waitFor(() -> rows().contains("a.txt Modified") ? Boolean.TRUE : null);
	}

	@Test
	void viewFilters() throws Exception {
		write("sub/b.txt", "b\n");
		write(".gitignore", "*.log\n");
		write("c.log", "c\n");
		selectRepository();
		// By default the list is recursive and shows untracked and unchanged files but hides the
		// ignored c.log.
		assertEquals(List.of(".gitignore Untracked", "a.txt Unchanged", "sub/b.txt Untracked"), rows());
		// Each action toggles one filter: ignored files are shown, unchanged ones hidden and the
		// listing is no longer recursive, so sub/b.txt and a.txt drop out.
		toggle(ActionIds.viewIgnored, ActionIds.viewUnchanged, ActionIds.viewRecursive);
		assertEquals(List.of(".gitignore Untracked", "c.log Ignored"), rows());
		toggle(ActionIds.viewUnversioned);
		assertEquals(List.of("c.log Ignored"), rows());
		// Toggling all four again restores the default view for later tests.
		toggle(ActionIds.viewIgnored, ActionIds.viewUnchanged, ActionIds.viewRecursive, ActionIds.viewUnversioned);
		assertEquals(List.of(".gitignore Untracked", "a.txt Unchanged", "sub/b.txt Untracked"), rows());
	}

	/**
	 * With Regular Expressions ticked in the file filter's menu, the typed text is matched as an
	 * expression.
	 */
	@Test
	void fileFilterMatchesARegularExpression() throws Exception {
		write("sub/b.txt", "b\n");
		selectRepository();
		FilterTreePanel tree = frame.projectModel.getTree();
		JComponent field = tree.getFilterComponent();
		// The enabled button that shares the filter field's parent opens the filter's options
		// menu.
		ActionButton search = AppHarness.onEdt(() -> AppHarness.find(frame, ActionButton.class, b -> b.getParent() == field.getParent() && b.isEnabled()));
		SwingUtilities.invokeLater(() -> AppHarness.press(search));
		// Polls until the popup is open, then finds its Regular Expressions item.
		JMenuItem regex = AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			return path.length == 0 ? null : AppHarness.find((JPopupMenu) path[0], JMenuItem.class, i -> "Regular Expressions".equals(i.getText()));
		}));
		SwingUtilities.invokeAndWait(() -> {
			regex.doClick();
			MenuSelectionManager.defaultManager().clearSelectedPath();
		});
		try {
			SwingUtilities.invokeAndWait(() -> ((JTextComponent) field).setText("a|b"));
			// "a|b" as an expression matches paths with an a or a b, here a.txt and sub/b.txt.
			assertEquals(List.of("a.txt Unchanged", "sub/b.txt Untracked"), rows());
		} finally {
			// Clears the text and unticks the option again, since the window is shared with later
			// tests.
			SwingUtilities.invokeAndWait(() -> {
				((JTextComponent) field).setText("");
				regex.doClick();
			});
		}
	}

	@Test
	void messageHistory() throws Exception {
		write("a.txt", "changed\n");
		select("a.txt");
		javax.swing.JTextArea panel = AppHarness.onEdt(() -> AppHarness.find(frame.treeFilter.getPanel().getComponent(), javax.swing.JTextArea.class, c -> true));
		SwingUtilities.invokeAndWait(() -> panel.setText("typed before"));
		AppHarness.perform(frame, ActionIds.commit);
		JDialog dialog = AppHarness.waitForDialog("Commit");
		// Text typed in the panel before committing is carried into the commit dialog.
		assertEquals("typed before", AppHarness.onEdt(() -> AppHarness.find(dialog, JTextComponent.class, c -> true).getText()));
		answer("Commit", "Commit");
		assertEquals("typed before\n", AppHarness.git(repo, "log", "-1", "--format=%s"));
		// After the commit the panel is emptied.
		AppHarness.waitFor(() -> AppHarness.onEdt(() -> panel.getText().isEmpty() ? Boolean.TRUE : null));
	}

	@Test
	void selectMessageFromLog() throws Exception {
		write("b.txt", "b\n");
		AppHarness.git(repo, "add", "b.txt");
		selectRepository();
		AppHarness.perform(frame, ActionIds.commit);
		JDialog dialog = AppHarness.waitForDialog("Commit");
		AppHarness.click(dialog, "Select from Log");
		JDialog chooser = AppHarness.waitForDialog("Select Commit Message");
		javax.swing.JTable table = AppHarness.waitFor(() -> AppHarness.onEdt(() -> AppHarness.find(chooser, javax.swing.JTable.class, t -> t.getRowCount() > 0)));
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
		answer("Select Commit Message", "Select");
		answer("Commit", "Commit");
		// The new commit takes the chosen message, the initial commit's "first", so the log shows
		// it twice.
		assertEquals("first\nfirst\n", AppHarness.git(repo, "log", "--format=%s"));
	}

	@Test
	void copyNameCopiesTheFileName() throws Exception {
		write("sub/b.txt", "b\n");
		select("sub/b.txt");
		AppHarness.perform(frame, ActionIds.copyName);
		// Only the file name is copied, without its sub/ folder.
		assertEquals("b.txt", AppHarness.onEdt(() -> Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor)));
	}

	@Test
	void selectDirectorySelectsTheFilesFolder() throws Exception {
		write("sub/b.txt", "b\n");
		write("sub/c.txt", "c\n");
		select("sub/b.txt", "sub/c.txt");
		AppHarness.perform(frame, ActionIds.selectDirectory);
		// Read before selectRepository, which replaces the tree's selection.
		String selected = AppHarness.onEdt(() -> String.valueOf(frame.projectModel.getTree().getTree().getSelectionPath().getLastPathComponent()));
		selectRepository();
		assertEquals("sub", selected);
	}

	// ---- faults found in the rules the jobs rest on

	@Test
	void discardOnlyUnstagesAnAddedFile() throws Exception {
		write("b.txt", "b\n");
		AppHarness.git(repo, "add", "b.txt");
		select("b.txt");
		AppHarness.perform(frame, ActionIds.discard);
		answer("Discard", "Discard");
		// Discarding a newly added file unstages it but keeps it on disk as untracked.
		assertEquals("?? b.txt\n", status());
	}

	@Test
	void commitOffersMergeMessage() throws Exception {
		AppHarness.git(repo, "checkout", "-q", "-b", "side");
		write("b.txt", "b\n");
		AppHarness.git(repo, "add", "b.txt");
		AppHarness.git(repo, "commit", "-q", "-m", "side");
		AppHarness.git(repo, "checkout", "-q", "master");
		// --no-commit stops the merge before committing, so the commit dialog is expected to offer
		// git's merge message.
		AppHarness.git(repo, "merge", "-q", "--no-ff", "--no-commit", "side");
		selectRepository();
		AppHarness.perform(frame, ActionIds.commit);
		JDialog dialog = AppHarness.waitForDialog("Commit");
		assertEquals("Merge branch 'side'", AppHarness.onEdt(() -> AppHarness.find(dialog, JTextComponent.class, c -> true).getText()));
		answer("Commit", "Commit");
		assertEquals("Merge branch 'side'\n", AppHarness.git(repo, "log", "-1", "--format=%s"));
	}

	// ---- helpers

	private static void toggle(ActionId... ids) throws Exception {
		for (ActionId id : ids)
			AppHarness.perform(frame, id);
	}

	/**
	 * The file list's rows as path and working tree state, sorted by path.
	 */
	private static List<String> rows() throws Exception {
		return AppHarness.onEdt(() -> {
			List<String> rows = new ArrayList<>();
			for (Object row : TableSelections.getAllItems(frame.projectModel.getTree().getTable()))
				rows.add(((FileMetadata) row).getPath().getRelativePath() + " " + ((FileMetadata) row).getContentType());
			// Sorting in natural order makes the comparisons independent of the table's row order.
			rows.sort(null);
			return rows;
		});
	}

	private static void write(String name, String text) throws Exception {
		File file = new File(repo, name);
		// Creates parent folders such as sub for nested paths.
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	private static String status() throws Exception {
		return AppHarness.git(repo, "status", "--short");
	}

	/**
	 * Refreshes the repository and waits until the window's file list shows the git status.
	 */
	private static void refresh() throws Exception {
		AppHarness.perform(frame, ActionIds.refresh);
		// The pause gives the refresh job time to start, so waitIdle does not return before it has
		// begun.
		Thread.sleep(1500);
		AppHarness.waitIdle(frame);
	}

	/**
	 * Refreshes, then selects the files' rows in the file list, as a click in it does.
	 */
	private static void select(String... paths) throws Exception {
		refresh();
		AppHarness.selectFiles(frame, paths);
	}

	/**
	 * Refreshes, then selects the repository in the directory tree, as a click on it does.
	 */
	private static void selectRepository() throws Exception {
		refresh();
		AppHarness.onEdt(() -> {
			frame.layout.getHost().setCurrent("directories");
			frame.projectModel.getTree().getTable().clearSelection();
			// Row 0 is the repository's node; clearing the table first leaves no file selection to
			// act on.
			frame.projectModel.getTree().getTree().setSelectionRow(0);
			return null;
		});
		AppHarness.waitIdle(frame);
	}

	/**
	 * Right-clicks the view's first selected row and clicks the context menu's item, as a user does.
	 */
	private static void popup(JComponent view, String item) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Aims at the first selected row, a table cell or a tree row.
			Rectangle row = view instanceof JTable ? ((JTable) view).getCellRect(((JTable) view).getSelectedRow(), 0, true) : ((JTree) view).getRowBounds(((JTree) view).getMinSelectionRow());
			// Sends a right-button press and release, marking the press as the popup trigger.
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), 0, row.x + 5, row.y + row.height / 2, 1, id == MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3));
		});
		JMenuItem menuItem = AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			return path.length == 0 ? null : AppHarness.find((JPopupMenu) path[0], JMenuItem.class, i -> item.equals(i.getText()) && i.isEnabled());
		}));
		// invokeLater because the item may open a modal dialog that would block invokeAndWait.
		SwingUtilities.invokeLater(() -> {
			menuItem.doClick();
			MenuSelectionManager.defaultManager().clearSelectedPath();
		});
		AppHarness.waitIdle(frame);
	}

	/**
	 * Clicks the button of the dialog with the title and waits until the window's jobs are done.
	 */
	private static void answer(String title, String button) throws Exception {
		JDialog dialog = AppHarness.waitForDialog(title);
		AppHarness.click(dialog, button);
		// Waiting for the dialog to close first means waitIdle covers the job it started.
		AppHarness.waitFor(() -> dialog.isShowing() ? null : Boolean.TRUE);
		AppHarness.waitIdle(frame);
	}

	/**
	 * Runs the commit action and answers its dialog with the message.
	 */
	private static void commit(String message, boolean amend) throws Exception {
		AppHarness.perform(frame, ActionIds.commit);
		JDialog dialog = AppHarness.waitForDialog("Commit");
		SwingUtilities.invokeAndWait(() -> {
			// The first text component is taken as the message field and the first check box as
			// Amend.
			AppHarness.find(dialog, JTextComponent.class, c -> true).setText(message);
			if (amend)
				AppHarness.find(dialog, javax.swing.JCheckBox.class, c -> true).setSelected(true);
		});
		answer("Commit", "Commit");
	}
}

/*
 * Drives the application's branch, tag, merge, rebase, reset and checkout dialogs through Swing as
 * a user would, on one git repository made once for the class, and checks each outcome with git on
 * the command line. The static fields hold that repository, its first commit and the running frame
 * for every test, and resetRepository puts master back at that commit before each one. The app
 * runs git jobs in the background, so the helpers look up components on the event dispatch thread
 * and poll with AppHarness.waitFor, whose lambdas return null for "not yet", until the dialog or
 * git reaches the wanted state.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Branches and tags: the Branch menu's dialogs and the branch manager, on one repository that each
 * test starts from its first commit on master.
 */
class BranchTest {
	/**
	 * Made once in start and shared by every test; resetRepository brings it back to its first
	 * commit before each test.
	 */
	private static File repo;
	/**
	 * Hash of HEAD right after the repository is made; every test starts from it, and several
	 * assert that HEAD is still or again this commit.
	 */
	private static String first;
	private static ProjectFrame frame;

	@BeforeAll
	static void start() throws Exception {
		repo = AppHarness.newRepository();
		first = git("rev-parse", "HEAD").trim();
		frame = AppHarness.start(repo.getAbsolutePath());
	}

	/**
	 * Back to master at the first commit, with no other branch, tag or remote.
	 */
	@BeforeEach
	void resetRepository() throws Exception {
		// A failed test may have left its dialog open.
		SwingUtilities.invokeAndWait(() -> {
			// Only dialogs that are showing are disposed, and on the event dispatch thread because
			// Swing windows are touched.
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing())
					window.dispose();
		});
		// The last test's job may still be ending its rebase or merge.
		AppHarness.waitIdle(frame);
		// Each pair is the file or directory git leaves under .git while an operation is in
		// progress, and the git command that aborts that operation.
		for (String[] state : new String[][] { { "rebase-merge", "rebase" }, { "MERGE_HEAD", "merge" }, { "CHERRY_PICK_HEAD", "cherry-pick" }, { "REVERT_HEAD", "revert" } })
			if (new File(repo, ".git/" + state[0]).exists())
				try {
					// If the abort fails, for instance because the job ended after the exists
					// check, the harness's AssertionError is swallowed so the reset goes on.
					git(state[1], "--abort");
				} catch (AssertionError endedMeanwhile) {
				}
		// -f discards local changes, so the checkout succeeds even on a tree the last test left
		// dirty.
		git("checkout", "-q", "-f", "master");
		git("reset", "-q", "--hard", first);
		// -x also removes ignored files, so after the hard reset the tree holds exactly the first
		// commit's files.
		git("clean", "-q", "-fdx");
		// git prints nothing when only master exists, and "".split("\n") gives one empty string,
		// hence the isEmpty check; update-ref -d deletes branches and tags alike and never refuses
		// an unmerged branch.
		for (String ref : git("for-each-ref", "--format=%(refname)", "refs/heads", "refs/tags").split("\n"))
			if (!ref.isEmpty() && !ref.equals("refs/heads/master"))
				git("update-ref", "-d", ref);
		// Removing a remote also drops its remote-tracking branches, so no origin/... rows stay
		// for the branch manager.
		for (String remote : git("remote").split("\n"))
			if (!remote.isEmpty())
				git("remote", "remove", remote);
		// Waiting for Add Branch to be enabled after the refresh keeps the next test from
		// performing an action the frame does not yet offer.
		refresh();
		AppHarness.waitFor(() -> AppHarness.isEnabled(frame, ActionIds.branchAdd) ? true : null);
	}

	@Test
	void addBranchAndSwitchToIt() throws Exception {
		AppHarness.perform(frame, ActionIds.branchAdd);
		JDialog dialog = AppHarness.waitForDialog("Add Branch");
		type(dialog, "feature");
		AppHarness.click(dialog, "Switch to branch");
		AppHarness.click(dialog, "OK");
		// The job runs in the background, so HEAD is polled until it names the new branch; the
		// branch must point at first because it was made from HEAD.
		awaitGit("feature", "symbolic-ref", "--short", "HEAD");
		assertEquals(first, git("rev-parse", "feature").trim());
	}

	/**
	 * A name that git refuses is reported with git's message, not with that of the fallback that
	 * does not implement the operation.
	 */
	@Test
	void addBranchReportsGitsRefusal() throws Exception {
		AppHarness.perform(frame, ActionIds.branchAdd);
		JDialog dialog = AppHarness.waitForDialog("Add Branch");
		// git rejects a branch name that starts with a dash, so OK leads to git's error dialog.
		type(dialog, "-dash");
		AppHarness.click(dialog, "OK");
		JDialog error = AppHarness.waitForDialog("Git operation failed");
		String message = AppHarness.texts(error);
		AppHarness.click(error, "OK");
		assertTrue(message.contains("error:"), message);
		assertFalse(message.contains("not implemented"), message);
	}

	@Test
	void branchManagerRenamesABranch() throws Exception {
		git("branch", "dev");
		JDialog manager = openBranchManager();
		select(manager, "dev");
		AppHarness.click(manager, "Rename");
		JDialog rename = AppHarness.waitForDialog("Rename Branch");
		type(rename, "topic");
		AppHarness.click(rename, "Rename");
		// git branch lists names sorted, so after the rename the output is master, then topic.
		awaitGit("master\ntopic", "branch", "--format=%(refname:short)");
		AppHarness.click(manager, "OK");
	}

	@Test
	void branchManagerDeletesABranchAndATag() throws Exception {
		// With a remote branch the table's sorted rows differ from the order the refs are read in.
		bareRemote();
		git("branch", "dev");
		git("tag", "v1");
		JDialog manager = openBranchManager();
		select(manager, "dev");
		AppHarness.click(manager, "Delete");
		// The confirmation dialog is found by its question, which names the ref and its kind.
		AppHarness.click(AppHarness.waitForDialog("Are you sure to delete the local branch 'dev'?"), "Delete");
		awaitGit("master", "branch", "--format=%(refname:short)");
		select(manager, "v1");
		AppHarness.click(manager, "Delete");
		AppHarness.click(AppHarness.waitForDialog("Are you sure to delete the tag 'v1'?"), "Delete");
		// awaitGit trims the output, so an empty tag list matches the empty string.
		awaitGit("", "tag");
		AppHarness.click(manager, "OK");
	}

	@Test
	void branchManagerDeletesARemoteBranch() throws Exception {
		File bare = bareRemote();
		// The push makes dev on the bare remote and the fetch makes origin/dev here, so the
		// manager lists a remote branch to delete.
		git("push", "-q", "origin", "master:dev");
		git("fetch", "-q", "origin");
		JDialog manager = openBranchManager();
		select(manager, "origin/dev");
		AppHarness.click(manager, "Delete");
		AppHarness.click(AppHarness.waitForDialog("Remove Remotely"), "Remove Remotely");
		// --git-dir points git at the bare repository, whose only branch must now be master.
		awaitGit("master", "--git-dir=" + bare, "branch", "--format=%(refname:short)");
		// The local remote-tracking ref must be gone too, leaving origin/master only.
		awaitGit("origin/master", "branch", "-r", "--format=%(refname:short)");
		AppHarness.click(manager, "OK");
	}

	@Test
	void branchManagerSetsAndRemovesTracking() throws Exception {
		bareRemote();
		git("branch", "dev");
		JDialog manager = openBranchManager();
		// Both rows are selected: the local branch and the remote branch it is to track.
		select(manager, "dev", "origin/master");
		popup(manager, "Set Tracked Branch");
		AppHarness.click(AppHarness.waitForDialog("Configure"), "Configure");
		// %(upstream:short) prints the tracked branch, empty once tracking is reset.
		awaitGit("origin/master", "for-each-ref", "--format=%(upstream:short)", "refs/heads/dev");
		select(manager, "dev");
		popup(manager, "Reset Tracked Branch");
		AppHarness.click(AppHarness.waitForDialog("Reset"), "Reset");
		awaitGit("", "for-each-ref", "--format=%(upstream:short)", "refs/heads/dev");
		AppHarness.click(manager, "OK");
	}

	@Test
	void switchesToAnotherBranch() throws Exception {
		git("branch", "dev");
		AppHarness.perform(frame, ActionIds.branchSwitch);
		JDialog dialog = AppHarness.waitForDialog("Switch Branch");
		select(dialog, "dev");
		AppHarness.click(dialog, "Switch");
		awaitGit("dev", "symbolic-ref", "--short", "HEAD");
	}

	@Test
	void checksOutACommit() throws Exception {
		commit("b.txt", "second");
		// Refreshing lets the dialog's commit graph include the commit made on the command line.
		refresh();
		AppHarness.perform(frame, ActionIds.checkout);
		JDialog dialog = AppHarness.waitForDialog("Check out a commit");
		selectCommit(dialog, first);
		AppHarness.click(dialog, "Check Out");
		JDialog options = AppHarness.waitForDialog("Check out commit without switching to a branch");
		AppHarness.click(options, "Check out commit without switching to a branch");
		AppHarness.click(options, "OK");
		awaitGit(first, "rev-parse", "HEAD");
		// --abbrev-ref prints HEAD when HEAD is detached rather than on a branch.
		assertEquals("HEAD", git("rev-parse", "--abbrev-ref", "HEAD").trim());
	}

	@Test
	void addsAnAnnotatedTag() throws Exception {
		AppHarness.perform(frame, ActionIds.branchAddTag);
		JDialog dialog = AppHarness.waitForDialog("Add Tag");
		type(dialog, "v1.0");
		// The message area is looked up among the dialog's showing text areas and filled on the
		// event dispatch thread, as Swing requires.
		JTextArea message = AppHarness.onEdt(() -> AppHarness.find(dialog, JTextArea.class, JTextArea::isShowing));
		SwingUtilities.invokeAndWait(() -> message.setText("Release 1.0"));
		AppHarness.click(dialog, "OK");
		// cat-file -t prints "tag" only for an annotated tag object; a lightweight tag would print
		// "commit".
		awaitGit("tag", "cat-file", "-t", "v1.0");
		// %(*objectname) follows the tag to the commit it points at, so the line is first's hash,
		// a space and the message's subject.
		assertEquals(first + " Release 1.0", git("tag", "-l", "--format=%(*objectname) %(contents:subject)", "v1.0").trim());
	}

	@Test
	void mergesABranch() throws Exception {
		// dev and master each get a commit of their own, so merging dev cannot fast-forward.
		git("checkout", "-q", "-b", "dev");
		String dev = commit("c.txt", "on dev");
		git("checkout", "-q", "master");
		commit("b.txt", "on master");
		refresh();
		JDialog dialog = openMergeDialog();
		showAllBranches(dialog);
		selectCommit(dialog, dev);
		AppHarness.click(dialog, "Branch starting with the selected commit (prepares a merge-commit; may be 'squashed' when committing)");
		AppHarness.click(dialog, "OK");
		// MERGE_HEAD exists only while a merge waits for its commit; the chosen option prepares
		// the merge without committing, leaving c.txt staged as added.
		awaitGit(dev, "rev-parse", "MERGE_HEAD");
		assertEquals("A  c.txt", git("status", "--porcelain").trim());
	}

	@Test
	void cherryPicksACommit() throws Exception {
		git("checkout", "-q", "-b", "dev");
		String dev = commit("c.txt", "on dev");
		git("checkout", "-q", "master");
		refresh();
		JDialog dialog = openMergeDialog();
		showAllBranches(dialog);
		selectCommit(dialog, dev);
		AppHarness.click(dialog, "Only the selected commits (cherry-pick)");
		// The revert box is cleared so the selected commit is applied instead of undone.
		setChecked(dialog, "Undo the selected commit (revert)", false);
		AppHarness.click(dialog, "OK");
		awaitGit("A  c.txt", "status", "--porcelain");
		// The pick is only staged: HEAD stays at first.
		assertEquals(first, git("rev-parse", "HEAD").trim());
	}

	@Test
	void reverseMergesACommitFromTheLog() throws Exception {
		// With master tracking a remote branch the log still opens at once, without a question.
		bareRemote();
		String second = commit("b.txt", "second");
		refresh();
		// The log action follows the focused view: the user clicks the repository first.
		JTree tree = AppHarness.onEdt(() -> AppHarness.find(frame, JTree.class, JTree::isShowing));
		// Centre of the tree's first row in screen coordinates, computed on the event dispatch
		// thread.
		Point row = AppHarness.onEdt(() -> {
			Rectangle bounds = tree.getRowBounds(0);
			Point origin = tree.getLocationOnScreen();
			return new Point(origin.x + bounds.x + bounds.width / 2, origin.y + bounds.y + bounds.height / 2);
		});
		// Robot moves and clicks the real pointer, so the tree gets focus as from a user's click.
		Robot robot = new Robot();
		robot.mouseMove(row.x, row.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		AppHarness.waitFor(() -> AppHarness.isEnabled(frame, ActionIds.log) ? true : null);
		AppHarness.perform(frame, ActionIds.log);
		LogWindow log = AppHarness.waitFor(() -> AppHarness.find(LogWindow.class));
		try {
			// Selects second's row once the commit table has loaded it; rows without a revision
			// are skipped.
			AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
				for (RefLabelIcon item : (List<RefLabelIcon>) log.commitTable.getItems())
					if (item.getRevision() != null && item.getRevision().getName().equals(second)) {
						((JTable) log.commitTable.getComponent()).setRowSelectionInterval(item.getRow(), item.getRow());
						return true;
					}
				return null;
			}));
			// The Reverse-Merge item is found by its text across every menu of the log window's
			// menu bar.
			JMenuItem reverseMerge = AppHarness.onEdt(() -> {
				for (int i = 0; i < log.getJMenuBar().getMenuCount(); i++)
					for (Component item : log.getJMenuBar().getMenu(i).getMenuComponents())
						if (item instanceof JMenuItem && "Reverse-Merge".equals(((JMenuItem) item).getText()))
							return (JMenuItem) item;
				return null;
			});
			// The item is enabled only once the selection reaches the window's actions.
			AppHarness.waitFor(() -> AppHarness.onEdt(reverseMerge::isEnabled) ? true : null);
			// invokeLater returns at once, so this thread goes on to answer the dialog the click
			// opens.
			SwingUtilities.invokeLater(reverseMerge::doClick);
			AppHarness.click(AppHarness.waitForDialog("Do you want to reverse-merge?"), "Reverse-Merge");
			// Reverse-merging the commit that added b.txt stages its deletion without committing,
			// so HEAD stays at second.
			awaitGit("D  b.txt", "status", "--porcelain");
			assertEquals(second, git("rev-parse", "HEAD").trim());
		} finally {
			// The log window is closed even when the test fails, so it does not stay open for
			// later tests.
			AppHarness.onEdt(() -> log.close(false));
		}
	}

	@Test
	void resetsToACommit() throws Exception {
		commit("b.txt", "second");
		refresh();
		AppHarness.perform(frame, ActionIds.reset);
		JDialog dialog = AppHarness.waitForDialog("Reset to a commit");
		selectCommit(dialog, first);
		// The hard option resets the Index and the working tree as well, removing b.txt.
		AppHarness.click(dialog, "Set the Index and working tree to the state of the selected commit - 'hard'");
		AppHarness.click(dialog, "Reset");
		awaitGit(first, "rev-parse", "HEAD");
		assertEquals("", git("status", "--porcelain").trim());
		assertFalse(new File(repo, "b.txt").exists());
	}

	@Test
	void rebaseContinuesAfterTheConflictIsResolved() throws Exception {
		startConflictingRebase();
		Files.writeString(new File(repo, "a.txt").toPath(), "resolved\n");
		git("add", "a.txt");
		finishRebase("Continue rebase");
		// git log lists newest first: dev's two commits replayed on top of master's commit, which
		// sits on first.
		awaitGit("dev c\non dev\non master\nfirst", "log", "--format=%s");
		assertEquals("resolved\n", Files.readString(new File(repo, "a.txt").toPath()));
	}

	@Test
	void rebaseSkipsTheConflictingCommit() throws Exception {
		startConflictingRebase();
		finishRebase("Skip current patch");
		// Skipping drops "on dev", the commit that conflicted, so only "dev c" is replayed.
		awaitGit("dev c\non master\nfirst", "log", "--format=%s");
	}

	@Test
	void rebaseAborts() throws Exception {
		String dev = startConflictingRebase();
		finishRebase("Abort rebase");
		// Aborting puts HEAD back at dev's commit from before the rebase, still on the dev branch.
		awaitGit(dev, "rev-parse", "HEAD");
		assertEquals("dev", git("symbolic-ref", "--short", "HEAD").trim());
	}

	/**
	 * On dev, rebases dev's two commits onto master through the Rebase dialog; the first stops on a
	 * conflict in a.txt. Returns dev's commit before the rebase.
	 */
	private static String startConflictingRebase() throws Exception {
		git("checkout", "-q", "-b", "dev");
		// Both branches change a.txt differently, so replaying "on dev" onto master conflicts.
		Files.writeString(new File(repo, "a.txt").toPath(), "dev\n");
		git("commit", "-q", "-am", "on dev");
		String dev = commit("c.txt", "dev c");
		git("checkout", "-q", "master");
		Files.writeString(new File(repo, "a.txt").toPath(), "master\n");
		git("commit", "-q", "-am", "on master");
		String master = git("rev-parse", "HEAD").trim();
		git("checkout", "-q", "dev");
		refresh();
		AppHarness.perform(frame, ActionIds.rebase);
		JDialog dialog = AppHarness.waitForDialog("Select what you want to rebase and into which direction.");
		// Chooses the direction that moves HEAD's commits onto the commit selected next.
		AppHarness.click(dialog, "HEAD commits to selected commit");
		AppHarness.click(dialog, "Rebase");
		showAllBranches(dialog);
		selectCommit(dialog, master);
		// Waits until the dialog reports dev's two commits that are not on master.
		AppHarness.waitForDialog("2 commits selected for rebase.");
		AppHarness.click(dialog, "Rebase");
		AppHarness.click(AppHarness.waitForDialog("Don't Add Tag"), "Don't Add Tag");
		// The conflict stops the rebase, and the app reports it as a failed git operation.
		AppHarness.click(AppHarness.waitForDialog("Executing Git operation has failed:"), "OK");
		return dev;
	}

	/**
	 * Runs Rebase again on the rebase in progress and answers with the option.
	 */
	private static void finishRebase(String option) throws Exception {
		// Refreshing lets the app see the rebase in progress, so Rebase offers to continue, skip
		// or abort it.
		refresh();
		AppHarness.perform(frame, ActionIds.rebase);
		JDialog dialog = AppHarness.waitForDialog("Rebase in progress");
		AppHarness.click(dialog, option);
		AppHarness.click(dialog, "OK");
	}

	/**
	 * Opens the Merge dialog (merge, cherry-pick and revert).
	 */
	private static JDialog openMergeDialog() throws Exception {
		AppHarness.perform(frame, ActionIds.merge);
		return AppHarness.waitForDialog("Select the branch or commit to merge and how they should be merged into the Working Tree.");
	}

	/**
	 * Has the dialog's commit graph show all branches, as it then keeps doing.
	 */
	private static void showAllBranches(JDialog dialog) throws Exception {
		// The graph shows the branches chosen last time.
		String shown = AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			// The toggle button's text names the branches the graph shows; an empty text counts as
			// not ready yet.
			JToggleButton button = AppHarness.find(dialog, JToggleButton.class, JToggleButton::isShowing);
			return button == null || button.getText().isEmpty() ? null : button.getText();
		}));
		if (!shown.equals("All branches")) {
			// Opens the button's menu, picks All branches, then waits until the button shows that
			// choice.
			AppHarness.click(dialog, shown);
			clickMenuItem("All branches");
			AppHarness.waitFor(() -> AppHarness.onEdt(() -> AppHarness.find(dialog, JToggleButton.class, b -> b.getText().equals("All branches"))));
		}
	}

	/**
	 * Refreshes the window, as the user does after working on the command line, until it shows
	 * the repository's HEAD.
	 */
	private static void refresh() throws Exception {
		// HEAD is read before refreshing so the poll can tell when the window shows this very
		// commit.
		String head = git("rev-parse", "HEAD").trim();
		AppHarness.perform(frame, ActionIds.refresh);
		AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			RepositoryNode node = frame.projectController.getSingleNode();
			// Done once the single repository node has a status whose name is that HEAD.
			return node != null && node.getStatus() != null && head.equals(node.getStatus().getName()) ? true : null;
		}));
	}

	private static JDialog openBranchManager() throws Exception {
		AppHarness.perform(frame, ActionIds.branchBrowse);
		return AppHarness.waitForDialog("Branch Manager");
	}

	/**
	 * A bare repository in a temp folder as remote origin, with master pushed and tracked.
	 */
	private static File bareRemote() throws Exception {
		// Each call makes a new temp folder, so no earlier remote's content carries over.
		File bare = Files.createTempDirectory("remote").toFile();
		AppHarness.git(bare, "init", "-q", "--bare");
		git("remote", "add", "origin", bare.getPath());
		// -u makes master track origin/master.
		git("push", "-q", "-u", "origin", "master");
		return bare;
	}

	private static void type(JDialog dialog, String text) throws Exception {
		// Fills the dialog's first showing text field, once it exists.
		JTextField field = AppHarness.waitFor(() -> AppHarness.onEdt(() -> AppHarness.find(dialog, JTextField.class, JTextField::isShowing)));
		SwingUtilities.invokeAndWait(() -> field.setText(text));
	}

	/**
	 * Selects the rows of the dialog's ref table with these names, once the table shows them.
	 */
	private static void select(JDialog dialog, String... names) throws Exception {
		// Each poll clears the selection and selects afresh, and succeeds only when every name was
		// found, so a table still loading is simply tried again.
		AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			JTable table = AppHarness.find(dialog, JTable.class, JTable::isShowing);
			table.clearSelection();
			int selected = 0;
			for (String name : names)
				for (int row = 0; row < table.getRowCount(); row++)
					if (((RefEntry) table.getValueAt(row, 0)).getRef().getIndex().getShortName().equals(name)) {
						table.addRowSelectionInterval(row, row);
						selected++;
					}
			return selected == names.length ? true : null;
		}));
	}

	/**
	 * Opens the ref table's context menu on the selected row and clicks the item.
	 */
	private static void popup(JDialog dialog, String item) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTable table = AppHarness.find(dialog, JTable.class, JTable::isShowing);
			// A synthetic right-button press 5 px inside the first cell of the selected row, with
			// popupTrigger set, opens the table's context menu.
			Rectangle cell = table.getCellRect(table.getSelectedRow(), 0, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
		});
		clickMenuItem(item);
	}

	private static void clickMenuItem(String text) throws Exception {
		JMenuItem menuItem = AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			// Every window is searched, not only the dialog, since a menu may show in a window of
			// its own.
			for (Window window : Window.getWindows()) {
				JMenuItem found = AppHarness.find(window, JMenuItem.class, m -> m.isShowing() && m.isEnabled() && text.equals(m.getText()));
				if (found != null)
					return found;
			}
			return null;
		}));
		// invokeLater so a dialog the item opens does not block this thread.
		SwingUtilities.invokeLater(menuItem::doClick);
	}

	private static void setChecked(JDialog dialog, String text, boolean checked) throws Exception {
		JCheckBox box = AppHarness.waitFor(() -> AppHarness.onEdt(() -> AppHarness.find(dialog, JCheckBox.class, b -> text.equals(b.getText()) && b.isEnabled())));
		SwingUtilities.invokeAndWait(() -> {
			// doClick only when the state differs, so the box's listeners run as on a user's
			// click.
			if (box.isSelected() != checked)
				box.doClick();
		});
	}

	/**
	 * Selects the commit's row in the dialog's commit graph, once it shows, until it stays selected:
	 * a graph still being rebuilt keeps the selected row, not its commit.
	 */
	private static void selectCommit(JDialog dialog, String id) throws Exception {
		// An array so the polling lambda can change the count.
		int[] kept = { 0 };
		AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			JTable table = AppHarness.find(dialog, JTable.class, JTable::isShowing);
			for (int row = 0; row < table.getRowCount(); row++)
				if (((GraphRow) table.getValueAt(row, 0)).getRevision().getName().equals(id)) {
					// Succeeds only on the third poll in a row that finds the row as the sole
					// selection; a poll that finds it unselected selects it again.
					if (table.getSelectedRowCount() == 1 && table.isRowSelected(row))
						return ++kept[0] == 3 ? true : null;
					table.setRowSelectionInterval(row, row);
				}
			// Reached when the commit is not shown yet or had to be selected again, so the count
			// starts over.
			kept[0] = 0;
			return null;
		}));
	}

	/**
	 * Commits the file with its name as content.
	 */
	private static String commit(String file, String message) throws Exception {
		// The file holds its own name and a newline, e.g. b.txt holds "b.txt\n".
		Files.writeString(new File(repo, file).toPath(), file + "\n");
		git("add", file);
		git("commit", "-q", "-m", message);
		return git("rev-parse", "HEAD").trim();
	}

	private static String git(String... args) throws Exception {
		return AppHarness.git(repo, args);
	}

	/**
	 * Waits until git's trimmed output is the expected text.
	 */
	private static void awaitGit(String expected, String... args) throws Exception {
		try {
			AppHarness.waitFor(() -> {
				try {
					// A git failure, such as rev-parse MERGE_HEAD before the merge starts, counts
					// as not yet.
					return expected.equals(git(args).trim()) ? true : null;
				} catch (AssertionError notYet) {
					return null;
				}
			});
		} catch (AssertionError e) {
			// On timeout git runs once more so the failure shows the expected and the actual
			// output.
			assertEquals(expected, git(args).trim());
		}
	}
}

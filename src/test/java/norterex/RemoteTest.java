package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The remote jobs, each on a fresh bare origin and a clone of it, opened through Open Working Tree in
 * a project window of its own.
 */
class RemoteTest {
	static ProjectFrame frame;

	@BeforeAll
	static void start() throws Exception {
		frame = AppHarness.start(AppHarness.newRepository().getAbsolutePath());
		AppHarness.waitIdle(frame);
	}

	@Test
	void cloneFromPath() throws Exception {
		File origin = origin();
		cloneFrom(origin, origin.getPath());
	}

	@Test
	void cloneFromAFileUrlThatIsNoSvnRepository() throws Exception {
		File origin = origin();
		cloneFrom(origin, "file://" + origin.getPath());
	}

	/**
	 * Clones the origin from the URL through the Clone wizard and checks the clone.
	 */
	private static void cloneFrom(File origin, String url) throws Exception {
		File target = new File(Files.createTempDirectory("clone").toFile(), "copy");
		act(frame, ActionIds.projectClone);
		JDialog wizard = AppHarness.waitForDialog("Clone");
		AppHarness.fill(wizard, url);
		press(wizard, "Next >");
		AppHarness.waitShowing(wizard, "Git Working Tree");
		AppHarness.fill(wizard, target.getPath());
		press(wizard, "Next >");
		press(wizard, "Finish");
		AppHarness.waitIdle(window(target));
		assertEquals(head(origin), head(target));
		assertEquals(url + "\n", AppHarness.git(target, "remote", "get-url", "origin"));
	}

	@Test
	void pullMerges() throws Exception {
		File origin = origin();
		File work = work(origin);
		behind(work);
		pull(open(work), null);
		assertEquals(head(origin), head(work));
	}

	@Test
	void pullJustFetches() throws Exception {
		File origin = origin();
		File work = work(origin);
		behind(work);
		String before = head(work);
		pull(open(work), "Just fetch changes");
		assertEquals(before, head(work));
		assertEquals(head(origin), AppHarness.git(work, "rev-parse", "origin/master").trim());
	}

	@Test
	void pullRebasesInRebaseMode() throws Exception {
		File origin = origin();
		File work = work(origin);
		behind(work);
		commit(work, "c.txt");
		ProjectFrame window = open(work);
		act(window, ActionIds.projectWorkingTreeSettings);
		JDialog settings = AppHarness.waitForDialog("Repository Settings");
		AppHarness.click(settings, "Rebase local branch onto fetched changes");
		press(settings, "OK");
		pull(window, null);
		assertEquals(head(origin) + "\n", AppHarness.git(work, "rev-parse", "HEAD~"));
		assertEquals("", AppHarness.git(work, "rev-list", "--merges", "HEAD"));
	}

	@Test
	void pushSeveralRepositories() throws Exception {
		File origin1 = origin();
		File work1 = work(origin1);
		File origin2 = origin();
		File work2 = work(origin2);
		commit(work1, "c.txt");
		commit(work2, "c.txt");
		ProjectFrame window = open(work1);
		act(window, ActionIds.projectOpenWorkingTree);
		JDialog wizard = AppHarness.waitForDialog("Open Working Tree");
		AppHarness.fill(wizard, work2.getPath());
		press(wizard, "Next >");
		AppHarness.click(wizard, "Open in current project");
		press(wizard, "Finish");
		AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			window.layout.getHost().setCurrent("directories");
			window.projectModel.getTree().getTree().setSelectionRow(0);
			return window.projectController.getSelectedNodes().size() == 2 ? true : null;
		}));
		act(window, ActionIds.push);
		answer(window, "Push local commits to the remote origin repository", "Push");
		assertEquals(head(work1), head(origin1));
		assertEquals(head(work2), head(origin2));
	}

	@Test
	void pushAdvancedConfiguresTracking() throws Exception {
		File origin = origin();
		File work = work(origin);
		AppHarness.git(work, "checkout", "-q", "-b", "feature");
		commit(work, "c.txt");
		ProjectFrame window = open(work);
		act(window, ActionIds.pushAdvanced);
		press(AppHarness.waitForDialog("Push Advanced"), "Push");
		answer(window, "Configure Tracking", "Configure Tracking");
		assertEquals(head(work) + "\n", AppHarness.git(origin, "rev-parse", "feature"));
		assertEquals("refs/heads/feature\n", AppHarness.git(work, "config", "branch.feature.merge"));
	}

	/**
	 * All "matching" branches pushes every branch the origin has, not only the current one.
	 */
	@Test
	void pushMatchingBranches() throws Exception {
		File origin = origin();
		File work = work(origin);
		AppHarness.git(work, "checkout", "-q", "-b", "release");
		AppHarness.git(work, "push", "-q", "origin", "release");
		commit(work, "r.txt");
		AppHarness.git(work, "checkout", "-q", "master");
		commit(work, "c.txt");
		ProjectFrame window = open(work);
		act(window, ActionIds.push);
		AppHarness.click(AppHarness.waitForDialog("Push local commits to the remote origin repository"), PushStrings.getMatchingBranchesLabel());
		answer(window, "Push local commits to the remote origin repository", "Push");
		assertEquals(head(work), head(origin));
		assertEquals(AppHarness.git(work, "rev-parse", "release"), AppHarness.git(origin, "rev-parse", "release"));
	}

	/**
	 * Push Commits pushes the commit selected in Pushable Commits and its ancestors, not the later
	 * ones: the rows carry the commits' data and the push names the commit by its id.
	 */
	@Test
	void pushCommitsUpToSelectedCommit() throws Exception {
		File origin = origin();
		File work = work(origin);
		commit(work, "c.txt");
		String first = head(work);
		commit(work, "d.txt");
		ProjectFrame window = open(work);
		act(window, ActionIds.windowPushableCommits);
		JTable table = AppHarness.onEdt(() -> AppHarness.find(window.pushableCommits.getPanel().getComponent(), JTable.class, t -> true));
		AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				if (((PushableCommit) table.getValueAt(row, 0)).getCommit().getCommitId().getName().equals(first)) {
					table.setRowSelectionInterval(row, row);
					window.layout.getHost().setCurrent("pushableCommits");
					return true;
				}
			}
			return null;
		}));
		act(window, ActionIds.pushCommits);
		answer(window, "Do you want to push the commits up to 'add c.txt'?", "Push");
		assertEquals(first, head(origin));
	}

	@Test
	void syncPushes() throws Exception {
		File origin = origin();
		File work = work(origin);
		commit(work, "c.txt");
		ProjectFrame window = open(work);
		act(window, ActionIds.sync);
		AppHarness.waitFor(() -> head(work).equals(head(origin)) ? true : null);
	}

	/**
	 * Git rejects the push as the origin moved on ("fetch first"); sync still fetches and merges, and
	 * reports that the local commit is not pushed.
	 */
	@Test
	void syncMergesWhenThePushIsRejected() throws Exception {
		File origin = origin();
		File work = work(origin);
		behind(work);
		commit(work, "c.txt");
		String originHead = head(origin);
		ProjectFrame window = open(work);
		act(window, ActionIds.sync);
		press(AppHarness.waitForDialog("Synchronize"), "OK");
		answer(window, "Git operation failed", "OK");
		assertEquals(originHead, head(origin));
		assertEquals("0\n", AppHarness.git(work, "rev-list", "--count", "HEAD.." + originHead));
	}

	@Test
	void remotesAddAndDelete() throws Exception {
		File origin = origin();
		File work = work(origin);
		ProjectFrame window = open(work);
		act(window, ActionIds.remotes);
		JDialog remotes = AppHarness.waitForDialog("Manage Remotes");
		press(remotes, "Add");
		JDialog add = AppHarness.waitForDialog("Add Remote Repository");
		AppHarness.fill(add, "upstream", origin.getPath());
		press(add, "OK");
		AppHarness.waitFor(() -> AppHarness.git(work, "remote").equals("origin\nupstream\n") ? true : null);
		JTable table = AppHarness.onEdt(() -> AppHarness.find(remotes, JTable.class, t -> true));
		AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			for (int row = 0; row < table.getRowCount(); row++) {
				// A row shows the remote's name and its URL.
				if (((JLabel) table.prepareRenderer(table.getCellRenderer(row, 0), row, 0)).getText().equals("upstream (" + origin.getPath() + ")")) {
					table.setRowSelectionInterval(row, row);
					return true;
				}
			}
			return null;
		}));
		press(remotes, "Delete");
		press(AppHarness.waitForDialog("Delete Remote Repository"), "Delete");
		AppHarness.waitFor(() -> AppHarness.git(work, "remote").equals("origin\n") ? true : null);
		press(remotes, "Close");
	}

	/**
	 * A bare repository with two commits, in a temp folder of its own.
	 */
	static File origin() throws Exception {
		File repository = AppHarness.newRepository();
		commit(repository, "b.txt");
		File origin = new File(Files.createTempDirectory("remote").toFile(), "origin.git");
		AppHarness.git(repository, "clone", "-q", "--bare", repository.getPath(), origin.getPath());
		return origin;
	}

	/**
	 * A clone of the origin beside it, named work.
	 */
	static File work(File origin) throws Exception {
		File work = new File(origin.getParentFile(), "work");
		AppHarness.git(origin.getParentFile(), "clone", "-q", origin.getPath(), work.getPath());
		AppHarness.git(work, "config", "user.name", "Tester");
		AppHarness.git(work, "config", "user.email", "tester@example.com");
		return work;
	}

	/**
	 * Takes the clone one commit back, as if it were cloned before the origin's last commit.
	 */
	static void behind(File work) throws Exception {
		AppHarness.git(work, "reset", "-q", "--hard", "HEAD~");
		AppHarness.git(work, "update-ref", "refs/remotes/" + AppHarness.git(work, "rev-parse", "--abbrev-ref", "@{u}").trim(), "HEAD");
	}

	static void commit(File dir, String file) throws Exception {
		Files.writeString(new File(dir, file).toPath(), file + "\n");
		AppHarness.git(dir, "add", file);
		AppHarness.git(dir, "commit", "-q", "-m", "add " + file);
	}

	static String head(File dir) throws Exception {
		return AppHarness.git(dir, "rev-parse", "HEAD").trim();
	}

	/**
	 * Pulls through the Pull dialog, choosing the option first unless it is null.
	 */
	static void pull(ProjectFrame window, String option) throws Exception {
		act(window, ActionIds.fetch);
		JDialog dialog = AppHarness.waitForDialog("Pull commits from a remote repository");
		if (option != null)
			AppHarness.click(dialog, option);
		press(dialog, "Pull");
		AppHarness.waitFor(() -> dialog.isShowing() ? null : true);
		AppHarness.waitIdle(window);
	}

	/**
	 * Clicks the button of the dialog showing the text and waits until the window's jobs are done.
	 */
	static void answer(ProjectFrame window, String text, String button) throws Exception {
		JDialog dialog = AppHarness.waitForDialog(text);
		press(dialog, button);
		AppHarness.waitFor(() -> dialog.isShowing() ? null : true);
		AppHarness.waitIdle(window);
	}

	/**
	 * Opens the working tree through Project > Open Working Tree in a new project and selects it in
	 * its window's Directories view.
	 */
	static ProjectFrame open(File dir) throws Exception {
		act(frame, ActionIds.projectOpenWorkingTree);
		JDialog wizard = AppHarness.waitForDialog("Open Working Tree");
		AppHarness.fill(wizard, dir.getPath());
		press(wizard, "Next >");
		press(wizard, "Finish");
		ProjectFrame window = window(dir);
		select(window, dir.getName());
		return window;
	}

	/**
	 * The project window whose project holds the working tree.
	 */
	static ProjectFrame window(File root) throws Exception {
		File canonical = root.getCanonicalFile();
		return AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			for (Frame f : Frame.getFrames()) {
				if (f instanceof ProjectFrame && f.isShowing()
						&& ((ProjectFrame) f).getCurrentProject().getSettings().getRootPaths().getPaths().contains(canonical))
					return (ProjectFrame) f;
			}
			return null;
		}));
	}

	/**
	 * Selects the directory whose label starts with the name in the Directories view, as a click on
	 * it does.
	 */
	static void select(ProjectFrame window, String name) throws Exception {
		AppHarness.waitIdle(window);
		AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			JTree tree = window.projectModel.getTree().getTree();
			for (int row = 0; row < tree.getRowCount(); row++)
				tree.expandRow(row);
			for (int row = 0; row < tree.getRowCount(); row++) {
				Object node = tree.getPathForRow(row).getLastPathComponent();
				JComponent label = (JComponent) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, false, row, false);
				String text = ((JLabel) label).getText();
				if (text.equals(name) || text.startsWith(name + " ")) {
					window.layout.getHost().setCurrent("directories");
					tree.setSelectionRow(row);
					return true;
				}
			}
			return null;
		}));
		AppHarness.waitFor(() -> AppHarness.onEdt(() -> window.projectController.getSelectedDirectories().getSingleInfo()));
		AppHarness.waitIdle(window);
	}

	/**
	 * Runs the window's action as its menu item does, once the window is idle and the action enabled.
	 */
	static void act(ProjectFrame window, ActionId id) throws Exception {
		AppHarness.waitIdle(window);
		AppHarness.waitFor(() -> AppHarness.isEnabled(window, id) ? true : null);
		AppHarness.trigger(window, id);
	}

	/**
	 * Clicks the dialog's button once it shows and is enabled.
	 */
	static void press(JDialog dialog, String text) throws Exception {
		AbstractButton button = AppHarness.waitFor(() -> AppHarness.onEdt(
				() -> AppHarness.find(dialog, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing() && b.isEnabled())));
		SwingUtilities.invokeLater(button::doClick);
	}
}

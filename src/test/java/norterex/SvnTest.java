package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Subversion bridge in its default git svn mode: clone through the clone wizard, pull and push
 * (dcommit), against repositories made with Debian's subversion (file:// and svnserve's svn://).
 * SvnKitTest runs the same jobs in the SVNKit mode.
 */
class SvnTest {
	/**
	 * The window opened on a fresh repository; clone wizards are started from it, while each clone
	 * gets a ProjectFrame of its own, found by window.
	 */
	static ProjectFrame frame;
	static File serveRoot;
	static int port;
	static Process svnserve;

	@BeforeAll
	static void start() throws Exception {
		serveRoot = Files.createTempDirectory("svnserve").toFile();
		// Port 0 makes the system pick a free port; the socket is closed so that svnserve can
		// listen on it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// --foreground keeps the daemon a child of this process so that stop() can end it. Its
		// output is discarded so that an unread pipe cannot stall it.
		svnserve = new ProcessBuilder("svnserve", "-d", "--foreground", "--listen-host", "127.0.0.1", "--listen-port",
				String.valueOf(port), "-r", serveRoot.getPath()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Opens the first window on a new local repository, which is only a place to start clone
		// wizards from.
		frame = AppHarness.start(AppHarness.newRepository().getAbsolutePath());
		AppHarness.waitIdle(frame);
	}

	@AfterAll
	static void stop() {
		svnserve.destroy();
	}

	@Test
	void clonesAnSvnRepositoryThroughTheWizard() throws Exception {
		File svn = svnRepository();
		File clone = cloneSvn("file://" + svn);
		String log = AppHarness.git(clone, "log", "--format=%s %b", "refs/heads/master");
		// %s %b puts the subject and the git-svn-id trailer on one line; the import made revision
		// 1.
		assertTrue(log.startsWith("initial git-svn-id: file://" + svn + "/trunk@1 "), log);
		assertEquals("a\n", Files.readString(new File(clone, "a.txt").toPath()));
		// The remote URL is the repository root, not trunk, which shows the clone used the
		// trunk/branches/tags layout.
		assertEquals("file://" + svn, AppHarness.git(clone, "config", "svn-remote.svn.url").trim());
	}

	@Test
	void pullsNewRevisions() throws Exception {
		File svn = svnRepository();
		File clone = cloneSvn("file://" + svn);
		File wc = new File(svn.getParentFile(), "wc");
		// A separate svn working copy commits revision 2, "second", outside the application.
		run(svn.getParentFile(), "svn", "checkout", "-q", "file://" + svn + "/trunk", wc.getPath());
		Files.writeString(new File(wc, "b.txt").toPath(), "b\n");
		run(wc, "svn", "add", "-q", "b.txt");
		run(wc, "svn", "commit", "-q", "-m", "second");

		ProjectFrame window = selectRoot(clone);
		// The fetch action opens the dialog titled Pull, which for this clone pulls the new
		// revision.
		act(window, ActionIds.fetch);
		AppHarness.click(AppHarness.waitForDialog("Pull"), "Pull");
		AppHarness.waitIdle(window);
		assertEquals("second", AppHarness.git(clone, "log", "-1", "--format=%s").trim());
		assertEquals("b\n", Files.readString(new File(clone, "b.txt").toPath()));
	}

	@Test
	void pushesCommitsBackToSvn() throws Exception {
		File svn = svnRepository();
		Files.writeString(new File(svn, "conf/svnserve.conf").toPath(), "[general]\nanon-access = write\n");
		String url = "svn://127.0.0.1:" + port + "/" + svn.getParentFile().getName() + "/repo";
		File clone = cloneSvn(url);
		AppHarness.git(clone, "config", "user.name", "Tester");
		AppHarness.git(clone, "config", "user.email", "tester@example.com");
		Files.writeString(new File(clone, "c.txt").toPath(), "c\n");
		AppHarness.git(clone, "add", "c.txt");
		AppHarness.git(clone, "commit", "-q", "-m", "third");

		ProjectFrame window = selectRoot(clone);
		act(window, ActionIds.push);
		AppHarness.click(AppHarness.waitForDialog("Push"), "Push");
		AppHarness.waitIdle(window);
		// The push runs in the background; it may not have begun when the window first looks idle.
		AppHarness.waitFor(() -> {
			try {
				// svn log -r 2 exits nonzero until revision 2 exists, and output turns that into
				// an AssertionError, read as "not yet". Returning null keeps waitFor polling.
				return output(svn.getParentFile(), "svn", "log", "-r", "2", url).contains("third") ? true : null;
			} catch (AssertionError notYet) {
				return null;
			}
		});
		// Waits again so the window's work after the push ends before the branch and log are read.
		AppHarness.waitIdle(window);
		assertEquals("c\n", output(svn.getParentFile(), "svn", "cat", url + "/trunk/c.txt"));
		// The pushed commit is replaced by the one fetched back, on the branch that was pushed.
		assertEquals("refs/heads/master", AppHarness.git(clone, "symbolic-ref", "HEAD").trim());
		// The last commit's trailer names trunk@2, the revision the push created.
		assertTrue(AppHarness.git(clone, "log", "-1", "--format=%b").contains("/trunk@2 "));
	}

	/**
	 * Push Commits pushes the commit selected in Pushable Commits and its ancestors; the later
	 * commit stays local, on top of the commit fetched back.
	 */
	@Test
	void pushesUpToTheSelectedCommit() throws Exception {
		File svn = svnRepository();
		File clone = cloneSvn("file://" + svn);
		AppHarness.git(clone, "config", "user.name", "Tester");
		AppHarness.git(clone, "config", "user.email", "tester@example.com");
		RemoteTest.commit(clone, "c.txt");
		// The id of the commit that adds c.txt, the one to push; d.txt's commit stays on top of
		// it.
		String first = RemoteTest.head(clone);
		RemoteTest.commit(clone, "d.txt");
		ProjectFrame window = selectRoot(clone);
		act(window, ActionIds.windowPushableCommits);
		JTable table = AppHarness.onEdt(() -> AppHarness.find(window.pushableCommits.getPanel().getComponent(), JTable.class, t -> true));
		// Polls until the table lists that commit, then selects its row and brings the panel to
		// the front so that Push Commits acts on that selection.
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
		RemoteTest.answer(window, "Do you want to push the commits up to 'add c.txt'?", "Push");
		// Only a.txt and c.txt are on trunk, so the later commit with d.txt was not pushed.
		assertEquals("a.txt\nc.txt\n", output(clone, "svn", "ls", "file://" + svn + "/trunk"));
		// master~ is the commit fetched back as revision 2, with the local d.txt commit rebuilt on
		// top as master.
		assertTrue(AppHarness.git(clone, "log", "-1", "--format=%b", "master~").contains("/trunk@2 "));
	}

	/**
	 * A repository with trunk (holding a.txt), branches and tags in a temp folder served by svnserve.
	 */
	static File svnRepository() throws Exception {
		// A unique folder under serveRoot per repository, so tests never share a repository or
		// working copy.
		File dir = Files.createTempDirectory(serveRoot.toPath(), "svn").toFile();
		run(dir, "svnadmin", "create", "repo");
		File content = new File(dir, "import");
		new File(content, "trunk").mkdirs();
		new File(content, "branches").mkdirs();
		new File(content, "tags").mkdirs();
		Files.writeString(new File(content, "trunk/a.txt").toPath(), "a\n");
		// The import is revision 1, with the message "initial"; every later commit numbers from 2.
		run(dir, "svn", "import", "-q", "-m", "initial", "import", "file://" + dir + "/repo");
		return new File(dir, "repo");
	}

	/**
	 * Clones the URL through the project window's clone wizard into a new project, as a user answers
	 * it, and returns the clone once its window is idle.
	 */
	static File cloneSvn(String url) throws Exception {
		// The target is a not-yet-existing "wc" folder inside a fresh temp folder.
		File target = new File(Files.createTempDirectory("clone").toFile(), "wc");
		AppHarness.perform(frame, ActionIds.projectClone);
		JDialog wizard = AppHarness.waitForDialog("Clone");
		type(wizard, CloneStrings.getRepositoryUrlLabel(), url);
		// The wizard asks for the URL on its first page and the working tree on its second.
		press(wizard, "Next >");
		type(wizard, CloneStrings.getGitWorkingTreeLabel(), target.getPath());
		press(wizard, "Next >");
		press(wizard, "Finish");
		// Waits for the window opened on the new clone, not for the launcher window.
		AppHarness.waitIdle(window(target));
		return target;
	}

	/**
	 * Polls on the event thread over all frames for a showing ProjectFrame whose project roots
	 * include the folder; null keeps polling.
	 */
	static ProjectFrame window(File root) throws Exception {
		return AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			for (Frame f : Frame.getFrames()) {
				if (f instanceof ProjectFrame && f.isShowing()
						&& ((ProjectFrame) f).getCurrentProject().getSettings().getRootPaths().getPaths().contains(root))
					return (ProjectFrame) f;
			}
			return null;
		}));
	}

	/**
	 * Selects the working tree in the window's Directories view, as a click on it does.
	 */
	static ProjectFrame selectRoot(File root) throws Exception {
		ProjectFrame window = window(root);
		AppHarness.waitIdle(window);
		AppHarness.onEdt(() -> {
			JTree tree = window.projectModel.getTree().getTree();
			Object top = tree.getModel().getRoot();
			// Selects the first child of the tree's top node, where the project's only root is
			// expected.
			tree.setSelectionPath(new TreePath(new Object[] {top, tree.getModel().getChild(top, 0)}));
			window.layout.getHost().setCurrent("directories");
			return null;
		});
		return window;
	}

	/**
	 * Runs the window's action once it is enabled (the window refreshes after outside changes).
	 */
	static void act(ProjectFrame window, ActionId id) throws Exception {
		AppHarness.waitIdle(window);
		// Actions may be disabled until the window has refreshed, so this polls until the action
		// is enabled.
		AppHarness.waitFor(() -> AppHarness.isEnabled(window, id) ? true : null);
		AppHarness.trigger(window, id);
	}

	/**
	 * Finds the showing label with exactly this text and types into the field it labels. The
	 * label's labelFor has to be a JTextField.
	 */
	static void type(JDialog dialog, String label, String text) throws Exception {
		JLabel l = AppHarness.waitFor(() -> AppHarness.onEdt(() -> AppHarness.find(dialog, JLabel.class, c -> label.equals(c.getText()) && c.isShowing())));
		SwingUtilities.invokeAndWait(() -> ((JTextField) l.getLabelFor()).setText(text));
	}

	/**
	 * Clicks the button once it is enabled.
	 */
	static void press(JDialog dialog, String text) throws Exception {
		AbstractButton button = AppHarness.waitFor(() -> AppHarness.onEdt(() -> AppHarness.find(dialog, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing() && b.isEnabled())));
		// invokeLater, not invokeAndWait, because a click that opens a modal dialog would block
		// the test thread until that dialog closed.
		SwingUtilities.invokeLater(button::doClick);
	}

	/**
	 * Unlike press, this does not wait, so the check box must already be in the dialog.
	 */
	static void tick(JDialog dialog, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> AppHarness.find(dialog, JCheckBox.class, c -> text.equals(c.getText())).setSelected(true));
	}

	static void run(File dir, String... command) throws Exception {
		output(dir, command);
	}

	/**
	 * Merges stderr into stdout so a failure message shows all the command printed.
	 * GIT_OPTIONAL_LOCKS=0 keeps git from taking the index lock while the application may use the
	 * same repository. The output is read to the end before waitFor so the child cannot block on a
	 * full pipe.
	 */
	static String output(File dir, String... command) throws Exception {
		ProcessBuilder builder = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
		builder.environment().put("GIT_OPTIONAL_LOCKS", "0");
		Process process = builder.start();
		String out = new String(process.getInputStream().readAllBytes());
		assertEquals(0, process.waitFor(), String.join(" ", command) + ": " + out);
		return out;
	}
}

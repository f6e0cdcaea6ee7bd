package norterex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the program in this JVM as a user does (command line, then the first-run licence dialog,
 * answered with its preselected non-commercial option) and drives its windows through their own
 * actions and dialogs. Each test class runs in a JVM of its own (see the pom), with its own home.
 */
final class AppHarness {
	static final long TIMEOUT = 60_000;
	static final File HOME;

	static {
		try {
			HOME = Files.createTempDirectory("norterex-home").toFile();
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
		System.setProperty("user.home", HOME.getAbsolutePath());
	}

	private AppHarness() {
	}

	/**
	 * Runs the program's main with the arguments, accepts the first-run dialog, gives the Git
	 * executable in the Preferences the program then opens, and returns the first project window.
	 */
	static ProjectFrame start(String... args) throws Exception {
		launch(args);
		click(waitForDialog("Non-commercial use (free)"), "OK");
		return configureGit();
	}

	/**
	 * Runs the program's main with the arguments on a thread of its own.
	 */
	static void launch(String... args) {
		Thread main = new Thread(() -> {
			try {
				NorteRexApplication.main(args);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}, "main");
		main.setDaemon(true);
		main.start();
	}

	/**
	 * Answers the prompt for a Git executable, gives it in the Preferences the program then opens,
	 * and returns the first project window.
	 */
	static ProjectFrame configureGit() throws Exception {
		click(waitForDialog("No Git Executable Configured"), "OK");
		JDialog preferences = waitForDialog("Preferences");
		JTextField gitField = waitFor(() -> onEdt(() -> find(preferences, JTextField.class, JTextField::isShowing)));
		SwingUtilities.invokeAndWait(() -> gitField.setText(gitExecutable().getPath()));
		click(preferences, "OK");
		return waitFor(() -> find(ProjectFrame.class));
	}

	/**
	 * The git found on the PATH.
	 */
	static File gitExecutable() {
		for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
			File git = new File(dir, "git");
			if (git.canExecute())
				return git;
		}
		throw new AssertionError("no git on the PATH");
	}

	/**
	 * Runs the project window's action for the id, as its menu item does, and waits until the
	 * window's jobs are done.
	 */
	static void perform(ProjectFrame frame, ActionId id) throws Exception {
		trigger(frame, id);
		waitIdle(frame);
	}

	/**
	 * Runs the window's action for the id as its menu item does, without waiting for its jobs (for
	 * a job that asks in a dialog).
	 */
	static void trigger(ProjectFrame frame, ActionId id) throws Exception {
		BaseAction action = onEdt(() -> frame.actions.lookupAction(id));
		if (action == null)
			throw new AssertionError("no action bound to " + id);
		SwingUtilities.invokeLater(() -> action.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, id.toString())));
	}

	static boolean isEnabled(ProjectFrame frame, ActionId id) throws Exception {
		return onEdt(() -> frame.actions.lookupAction(id).isEnabled());
	}

	/**
	 * Waits until the event queue has run and the window runs no job.
	 */
	static void waitIdle(ProjectFrame frame) throws Exception {
		waitFor(() -> onEdt(() -> frame.isIdle() ? Boolean.TRUE : null));
		onEdt(() -> Boolean.TRUE);
	}

	/**
	 * Selects the files' rows in the window's file list, as a click in it does, once all are listed.
	 */
	static void selectFiles(ProjectFrame frame, String... paths) throws Exception {
		waitFor(() -> onEdt(() -> {
			SortableTable table = frame.projectModel.getTree().getTable();
			List rows = TableSelections.getAllItems(table);
			List<Integer> found = new ArrayList<>();
			for (String path : paths)
				for (int i = 0; i < rows.size(); i++)
					if (((FileMetadata) rows.get(i)).getPath().getRelativePath().equals(path))
						found.add(i);
			if (found.size() != paths.length)
				return null;
			frame.layout.getHost().setCurrent("files");
			table.clearSelection();
			for (int row : found)
				table.addRowSelectionInterval(row, row);
			return Boolean.TRUE;
		}));
		waitIdle(frame);
	}

	/**
	 * Waits for a showing dialog whose title, or one of whose labels, buttons or message texts, is
	 * the text.
	 */
	static JDialog waitForDialog(String text) throws Exception {
		return waitFor(() -> onEdt(() -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()
						&& (text.equals(((JDialog) window).getTitle()) || find((JDialog) window, JComponent.class, c -> text.equals(textOf(c))) != null))
					return (JDialog) window;
			}
			return null;
		}));
	}

	private static String textOf(JComponent component) {
		if (component instanceof JLabel)
			return ((JLabel) component).getText();
		if (component instanceof AbstractButton)
			return ((AbstractButton) component).getText();
		if (component instanceof javax.swing.JTextArea)
			return ((javax.swing.JTextArea) component).getText();
		return null;
	}

	static void click(Container container, String text) throws Exception {
		AbstractButton button = waitFor(() -> onEdt(() -> find(container, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing())));
		SwingUtilities.invokeLater(button instanceof ActionButton ? () -> press((ActionButton) button) : button::doClick);
	}

	/**
	 * A toolbar button acts on the mouse's press and release only.
	 */
	static void press(ActionButton button) {
		for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED })
			button.dispatchEvent(new java.awt.event.MouseEvent(button, id, System.currentTimeMillis(), 0, 2, 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
	}

	/**
	 * Opens the Preferences from the window's menu action and shows the page with the title.
	 */
	static JDialog preferences(ProjectFrame frame, String page) throws Exception {
		perform(frame, ActionKeys.preferencesKey);
		JDialog dialog = waitForDialog("Preferences");
		onEdt(() -> {
			javax.swing.JTree tree = find(dialog, javax.swing.JTree.class, t -> true);
			for (int row = 0; row < tree.getRowCount(); row++)
				if (page.equals(String.valueOf(tree.getPathForRow(row).getLastPathComponent())))
					tree.setSelectionRow(row);
			return null;
		});
		return dialog;
	}

	/**
	 * Waits until a label or button with the text shows in the container, e.g. a wizard's page.
	 */
	static void waitShowing(Container container, String text) throws Exception {
		waitFor(() -> onEdt(() -> find(container, JComponent.class, c -> c.isShowing() && text.equals(textOf(c)))));
	}

	/**
	 * Types the texts into the showing text and password fields of the container, in their order;
	 * a null text leaves its field as it is.
	 */
	static void fill(Container container, String... texts) throws Exception {
		waitFor(() -> onEdt(() -> {
			List<JTextField> fields = new ArrayList<>();
			find(container, JTextField.class, field -> field.isShowing() && !fields.add(field));
			if (fields.size() < texts.length)
				return null;
			for (int i = 0; i < texts.length; i++)
				if (texts[i] != null)
					fields.get(i).setText(texts[i]);
			return Boolean.TRUE;
		}));
	}

	/**
	 * The texts a user reads in the container, one a line: labels, message texts and buttons, a
	 * button marked "(disabled)" or "(selected)" as it shows.
	 */
	static String texts(Container container) throws Exception {
		return onEdt(() -> {
			StringBuilder texts = new StringBuilder();
			find(container, JComponent.class, c -> {
				String text = c instanceof javax.swing.text.JTextComponent ? text(((javax.swing.text.JTextComponent) c).getDocument()) : textOf(c);
				if (c.isShowing() && text != null && !text.isEmpty()) {
					texts.append(text);
					if (c instanceof AbstractButton && !c.isEnabled())
						texts.append(" (disabled)");
					if (c instanceof AbstractButton && ((AbstractButton) c).isSelected())
						texts.append(" (selected)");
					texts.append('\n');
				}
				return false;
			});
			return texts.toString();
		});
	}

	/**
	 * The text as shown, an HTML document's without its markup.
	 */
	private static String text(javax.swing.text.Document document) {
		try {
			return document.getText(0, document.getLength()).trim();
		} catch (javax.swing.text.BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}

	static <T extends Frame> T find(Class<T> type) throws Exception {
		return onEdt(() -> {
			for (Frame frame : Frame.getFrames()) {
				if (type.isInstance(frame) && frame.isShowing())
					return type.cast(frame);
			}
			return null;
		});
	}

	static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static <T> T onEdt(Callable<T> callable) throws Exception {
		List<Object> result = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.add(callable.call());
			} catch (Exception e) {
				result.add(e);
			}
		});
		if (result.get(0) instanceof Exception)
			throw (Exception) result.get(0);
		@SuppressWarnings("unchecked")
		T value = (T) result.get(0);
		return value;
	}

	/**
	 * Polls until the callable gives a non-null value.
	 */
	static <T> T waitFor(Callable<T> callable) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (true) {
			T value = callable.call();
			if (value != null)
				return value;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			Thread.sleep(100);
		}
	}

	/**
	 * A new repository in a temp folder, with one committed file a.txt.
	 */
	static File newRepository() throws Exception {
		File dir = Files.createTempDirectory("repo").toFile();
		git(dir, "init", "-q");
		git(dir, "config", "user.name", "Tester");
		git(dir, "config", "user.email", "tester@example.com");
		Files.writeString(new File(dir, "a.txt").toPath(), "a\n");
		git(dir, "add", "a.txt");
		git(dir, "commit", "-q", "-m", "first");
		return dir;
	}

	/**
	 * Runs git in the directory and returns its output; fails on a non-zero exit. It takes no
	 * optional locks, so a poll never locks the index under the program's own git. A command that
	 * meets the index locked by the program's own refresh is run again.
	 */
	static String git(File dir, String... args) throws Exception {
		List<String> command = new ArrayList<>();
		command.add("git");
		command.addAll(List.of(args));
		for (int attempt = 0; ; attempt++) {
			ProcessBuilder builder = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
			builder.environment().put("GIT_OPTIONAL_LOCKS", "0");
			Process process = builder.start();
			process.getOutputStream().close();
			String output = read(process.getInputStream());
			if (process.waitFor() == 0)
				return output;
			if (attempt == 50 || !output.contains("index.lock': File exists"))
				throw new AssertionError("git " + String.join(" ", args) + " failed: " + output);
			Thread.sleep(100);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}
}

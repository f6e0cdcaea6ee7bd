package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Hosting accounts in the Preferences and the clone wizard's repository chooser, against the
 * providers' web APIs as stubs/webapi/WebApiStandIn.java answers them (ports 80 and 443).
 */
class HostingTest {
	private static Process standIn;
	/**
	 * Copy-on-write because the reader thread appends while test threads read it with contains.
	 */
	private static final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
	private static ProjectFrame frame;

	@BeforeAll
	static void start() throws Exception {
		File data = Files.createTempDirectory("webapi").toFile();
		// Each provider gets a user, its repositories with visibility and a description, and for
		// the second provider an https flag set to false.
		Files.writeString(new File(data, "accounts.properties").toPath(), String.join("\n",
				"github.alice.user.alice = secret TOKEN1", "github.alice.repo.hello = public | Hello", "github.alice.repo.hidden = private | Hidden",
				"beanstalk.acme.user.bob = pw", "beanstalk.acme.https = false", "beanstalk.acme.repo.web = git | Web site", ""));
		standIn = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/webapi/WebApiStandIn.java", "--data", data.getPath())
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(standIn.getInputStream()));
		String line;
		// Startup output is echoed until the ready line; if the stream ends first, line is null.
		while ((line = out.readLine()) != null && !line.startsWith("WebApiStandIn ready"))
			System.out.println(line);
		// waitFor here only collects the exit code of a process whose output already ended.
		if (line == null)
			throw new AssertionError("WebApiStandIn did not start (exit " + standIn.waitFor() + ")");
		// Draining the output keeps the child from blocking on a full pipe, and daemon status
		// keeps the thread from holding the test JVM open.
		Thread reader = new Thread(() -> out.lines().forEach(requests::add));
		reader.setDaemon(true);
		reader.start();
		System.setProperty("jdk.net.hosts.file", new File(data, "hosts").getPath());
		System.setProperty("javax.net.ssl.trustStore", new File(data, "truststore").getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		frame = AppHarness.start(AppHarness.newRepository().getAbsolutePath());
		AppHarness.waitIdle(frame);
	}

	@AfterAll
	static void stop() {
		if (standIn != null)
			standIn.destroy();
	}

	/**
	 * Ticks the provider's "I have an account" box in the Preferences, types the login and saves.
	 */
	private static void addAccount(String provider, String... login) throws Exception {
		JDialog preferences = AppHarness.preferences(frame, provider);
		// A box that is already ticked is left alone, since clicking it again would untick it.
		boolean present = AppHarness.onEdt(() -> AppHarness.find(preferences, javax.swing.JCheckBox.class,
				box -> box.isShowing() && box.getText().startsWith("I have a") && box.isSelected()) != null);
		if (!present)
			AppHarness.click(preferences, "I have a " + provider + " account");
		// The login values are typed into the dialog's fields in the order given.
		AppHarness.fill(preferences, login);
		AppHarness.click(preferences, "OK");
		AppHarness.waitIdle(frame);
	}

	/**
	 * Picks the first repository of the provider's list in the clone wizard and returns the URL it
	 * fills in.
	 */
	private static String chooseInCloneWizard(String provider) throws Exception {
		AppHarness.perform(frame, ActionIds.projectClone);
		JDialog clone = AppHarness.waitForDialog("Clone");
		AppHarness.click(clone, "Select");
		// The provider item is looked for in every showing window, because the Select button's
		// menu may open in a window of its own.
		JMenuItem item = AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			for (Window window : Window.getWindows())
				if (window.isShowing()) {
					JMenuItem found = AppHarness.find(window, JMenuItem.class, i -> i.isShowing() && ("Select from " + provider).equals(i.getText()));
					if (found != null)
						return found;
				}
			return null;
		}));
		// Queued on the event thread so the test thread is not held while the chooser dialog
		// opens.
		SwingUtilities.invokeLater(item::doClick);
		JDialog chooser = AppHarness.waitForDialog(provider + " Projects");
		// Polls until the table has rows, which arrive once the provider's repository list has
		// loaded.
		JTable table = AppHarness.waitFor(() -> AppHarness.onEdt(() -> AppHarness.find(chooser, JTable.class, t -> t.getRowCount() > 0)));
		AppHarness.onEdt(() -> {
			table.setRowSelectionInterval(0, 0);
			return null;
		});
		AppHarness.click(chooser, "Select");
		String url = AppHarness.waitFor(() -> AppHarness.onEdt(() -> {
			// JPasswordField is a JTextField, so it is excluded; an empty field yields null so
			// waitFor keeps polling.
			JTextField field = AppHarness.find(clone, JTextField.class, f -> f.isShowing() && !(f instanceof JPasswordField));
			return field.getText().isEmpty() ? null : field.getText();
		}));
		// Cancelling closes the wizard so the next test opens it fresh.
		AppHarness.click(clone, "Cancel");
		return url;
	}

	@Test
	void githubAccountFillsTheCloneUrl() throws Exception {
		addAccount("GitHub", "alice", "secret");
		assertEquals("git@github.com:alice/hello.git", chooseInCloneWizard("GitHub"));
		assertTrue(requests.contains("GET https://github.com/api/v2/xml/repos/show/alice -> 200"), requests.toString());
	}

	@Test
	void beanstalkFallsBackToHttpWithoutSsl() throws Exception {
		// The login values here are the account's subdomain, the user and the password.
		addAccount("Beanstalk", "acme", "bob", "pw");
		assertEquals("git@acme.beanstalkapp.com:/web.git", chooseInCloneWizard("Beanstalk"));
		// With https false in the data, the HTTPS request is expected to get 403, and the test
		// requires the plain HTTP request that follows to get 200.
		assertTrue(requests.containsAll(List.of("GET https://acme.beanstalkapp.com/api/repositories.xml -> 403",
				"GET http://acme.beanstalkapp.com/api/repositories.xml -> 200")), requests.toString());
	}
}

package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Git's transports as the program serves them: SSH through its built-in client (SgSshMain) or the
 * system's ssh, both against a Debian sshd started here on 127.0.0.1; git's password prompts
 * answered through the askpass helper (SgAskPasswordMain); the HTTP proxy settings.
 */
class TransportTest {
	/**
	 * Final and assigned in the static block, where a failure has to be wrapped in
	 * ExceptionInInitializerError.
	 */
	private static final File HOSTS;
	private static File sshDir;
	private static Process sshd;
	private static int sshPort;
	private static File remote;
	private static File repo;
	private static ProjectFrame frame;

	static {
		try {
			// Name lookups of this JVM go to this file (the update feed's host is added by the proxy test).
			HOSTS = File.createTempFile("hosts", "");
			Files.writeString(HOSTS.toPath(), "127.0.0.1 localhost\n");
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
		// With this property, InetAddress resolves names only from this file instead of the system
		// resolver.
		System.setProperty("jdk.net.hosts.file", HOSTS.getPath());
		// A negative TTL of 0 keeps failed lookups out of the cache, so a name added to the file
		// later resolves.
		java.security.Security.setProperty("networkaddress.cache.negative.ttl", "0");
	}

	@BeforeAll
	static void start() throws Exception {
		// The sshd comes first because its port goes into origin's URL below.
		startSshd();
		remote = Files.createTempDirectory("remote").toFile();
		File seed = AppHarness.newRepository();
		// A bare copy of a new repository serves as the shared remote every test pushes to or
		// fetches from.
		AppHarness.git(remote, "clone", "-q", "--bare", seed.getPath(), ".");
		repo = Files.createTempDirectory("repo").toFile();
		AppHarness.git(repo, "clone", "-q", remote.getPath(), ".");
		AppHarness.git(repo, "config", "user.name", "Tester");
		AppHarness.git(repo, "config", "user.email", "tester@example.com");
		AppHarness.git(repo, "remote", "set-url", "origin", "ssh://" + System.getProperty("user.name") + "@127.0.0.1:" + sshPort + remote.getPath());
		frame = AppHarness.start(repo.getAbsolutePath());
		AppHarness.waitIdle(frame);
	}

	@AfterAll
	static void stop() {
		// sshd stays null if start() failed before launching it.
		if (sshd != null)
			sshd.destroy();
	}

	/**
	 * An sshd of its own on a free port: RSA host and user keys in PEM (trilead's build222 does
	 * ssh-rsa and SHA-1 key exchange only), the user's key authorized.
	 */
	private static void startSshd() throws Exception {
		sshDir = Files.createTempDirectory("sshd").toFile();
		// Both keys are written in PEM form for the built-in client.
		for (String key : new String[] { "host_rsa", "user_rsa" })
			run(sshDir, "ssh-keygen", "-q", "-t", "rsa", "-b", "2048", "-m", "PEM", "-N", "", "-f", key);
		// Only the user key is authorized at first; the passphrase test appends a second.
		Files.copy(new File(sshDir, "user_rsa.pub").toPath(), new File(sshDir, "authorized_keys").toPath());
		try (ServerSocket socket = new ServerSocket(0)) {
			sshPort = socket.getLocalPort();
		}
		// sshd listens on loopback only and allows key logins only. StrictModes no lets it accept
		// keys in a temp folder whose permissions it would otherwise reject. The last lines
		// re-enable ssh-rsa keys and SHA-1 key exchange.
		Files.writeString(new File(sshDir, "sshd_config").toPath(), String.join("\n",
				"Port " + sshPort, "ListenAddress 127.0.0.1", "HostKey " + sshDir + "/host_rsa", "AuthorizedKeysFile " + sshDir + "/authorized_keys",
				"PidFile " + sshDir + "/sshd.pid", "PermitRootLogin yes", "StrictModes no", "UsePAM no", "PasswordAuthentication no",
				"HostKeyAlgorithms +ssh-rsa", "KexAlgorithms +diffie-hellman-group14-sha1,diffie-hellman-group1-sha1", "PubkeyAcceptedAlgorithms +ssh-rsa", ""));
		// sshd refuses to start when its privilege separation directory is missing.
		new File("/run/sshd").mkdirs();
		// -D keeps sshd in the foreground as a child process and -e sends its log to stderr, which
		// goes to sshd.log.
		sshd = new ProcessBuilder("/usr/sbin/sshd", "-D", "-e", "-f", sshDir + "/sshd_config").redirectErrorStream(true)
				.redirectOutput(new File(sshDir, "sshd.log")).start();
		// Polls until the port accepts a connection; if sshd has exited, the test fails at once
		// with its log.
		AppHarness.waitFor(() -> {
			if (!sshd.isAlive())
				throw new AssertionError("sshd did not start: " + Files.readString(new File(sshDir, "sshd.log").toPath()));
			try (Socket socket = new Socket("127.0.0.1", sshPort)) {
				return Boolean.TRUE;
			} catch (java.io.IOException e) {
				return null;
			}
		});
	}

	private static void run(File dir, String... command) throws Exception {
		ProcessBuilder builder = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
		builder.environment().put("GIT_OPTIONAL_LOCKS", "0");
		Process process = builder.start();
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(0, process.waitFor(), output);
	}

	/**
	 * Chooses the SSH client in the Preferences; for the built-in one also forgets the known hosts
	 * and the logins, so the server is new to it.
	 */
	private static void chooseSshClient(boolean builtIn) throws Exception {
		JDialog preferences = AppHarness.preferences(frame, "SSH Client");
		if (builtIn) {
			AppHarness.click(preferences, "Use NorteRex as SSH client");
			// Removing known_hosts and reloading it makes the server's host key unknown, so the
			// verification prompt appears.
			new File(AppHarness.HOME, ".ssh/known_hosts").delete();
			AppHarness.click(preferences, "Reload Known Hosts");
			AppHarness.click(preferences, "Clear Authentication Cache");
			AppHarness.click(AppHarness.waitForDialog("Are you sure to clear the authentication cache?"), "Clear");
		} else {
			AppHarness.click(preferences, "Use system SSH client");
		}
		AppHarness.click(preferences, "OK");
		AppHarness.waitIdle(frame);
	}

	/**
	 * Returns the new HEAD's id, which tests compare with what reaches the other side.
	 */
	private static String commit(File dir, String file) throws Exception {
		Files.writeString(new File(dir, file).toPath(), file + "\n");
		AppHarness.git(dir, "add", file);
		AppHarness.git(dir, "commit", "-q", "-m", file);
		return AppHarness.git(dir, "rev-parse", "HEAD").trim();
	}

	@Test
	void builtInClientAsksHostKeyAndLoginAndPushes() throws Exception {
		chooseSshClient(true);
		String head = commit(repo, "pushed.txt");
		// A refresh first, so the push action sees the new commit.
		AppHarness.perform(frame, ActionIds.refresh);
		AppHarness.perform(frame, ActionIds.push);
		AppHarness.click(AppHarness.waitForDialog("Push"), "Push");
		AppHarness.click(AppHarness.waitForDialog("SSH Server Verification"), "Accept");
		JDialog login = AppHarness.waitForDialog("SSH Authentication");
		AppHarness.fill(login, new File(sshDir, "user_rsa").getPath());
		AppHarness.click(login, "Login");
		// Polls until the remote's master is the pushed commit, since the push runs in the
		// background.
		AppHarness.waitFor(() -> head.equals(AppHarness.git(remote, "rev-parse", "master").trim()) ? true : null);
		// A host on a non-default port is recorded as [host]:port, here with an ssh-rsa key.
		assertTrue(Files.readString(new File(AppHarness.HOME, ".ssh/known_hosts").toPath()).startsWith("[127.0.0.1]:" + sshPort + " ssh-rsa "));
	}

	@Test
	void builtInClientTakesTheRightPassphraseAfterAWrongOne() throws Exception {
		// A second user key, protected by a passphrase and authorized by appending its public key.
		run(sshDir, "ssh-keygen", "-q", "-t", "rsa", "-b", "2048", "-m", "PEM", "-N", "key-phrase", "-f", "phrase_rsa");
		Files.writeString(new File(sshDir, "authorized_keys").toPath(), Files.readString(new File(sshDir, "phrase_rsa.pub").toPath()), StandardOpenOption.APPEND);
		chooseSshClient(true);
		// A new branch on the remote, so a successful fetch shows up as origin/passphrase.
		AppHarness.git(remote, "branch", "passphrase", "master");
		AppHarness.perform(frame, ActionIds.fetch);
		AppHarness.click(AppHarness.waitForDialog("Pull"), "Pull");
		AppHarness.click(AppHarness.waitForDialog("SSH Server Verification"), "Accept");
		JDialog login = AppHarness.waitForDialog("SSH Authentication");
		AppHarness.fill(login, new File(sshDir, "phrase_rsa").getPath(), "wrong-phrase");
		AppHarness.click(login, "Login");
		// Waits until the first prompt has closed, so the next waitForDialog finds the new prompt
		// and not the same dialog.
		AppHarness.waitFor(() -> AppHarness.onEdt(() -> login.isShowing() ? null : true));
		JDialog again = AppHarness.waitForDialog("SSH Authentication");
		AppHarness.fill(again, null, "key-phrase");
		AppHarness.click(again, "Login");
		AppHarness.waitFor(() -> AppHarness.git(repo, "branch", "-r").contains("origin/passphrase") ? true : null);
	}

	@Test
	void systemClientFetches() throws Exception {
		chooseSshClient(false);
		File other = Files.createTempDirectory("other").toFile();
		AppHarness.git(other, "clone", "-q", remote.getPath(), ".");
		AppHarness.git(other, "config", "user.name", "Other");
		AppHarness.git(other, "config", "user.email", "other@example.com");
		// The time in the name keeps the file and commit new each run against the shared remote.
		String pushed = commit(other, "fetched-" + System.nanoTime() + ".txt");
		AppHarness.git(other, "push", "-q", "origin", "HEAD:master");
		// the system client's own configuration: key and host key check for this server
		AppHarness.git(repo, "config", "core.sshCommand", "ssh -i " + sshDir + "/user_rsa -o UserKnownHostsFile=/dev/null -o StrictHostKeyChecking=no");
		try {
			AppHarness.perform(frame, ActionIds.fetch);
			AppHarness.click(AppHarness.waitForDialog("Pull"), "Pull");
			AppHarness.waitFor(() -> pushed.equals(AppHarness.git(repo, "rev-parse", "origin/master").trim()) ? true : null);
		} finally {
			// Unset in finally so later tests do not run with this command.
			AppHarness.git(repo, "config", "--unset", "core.sshCommand");
		}
	}

	@Test
	void askPassAnswersGitsLoginFromTheDialogs() throws Exception {
		// Writes info/refs, which a client over git's dumb HTTP protocol reads first.
		AppHarness.git(remote, "update-server-info");
		List<String> requests = new CopyOnWriteArrayList<>();
		HttpServer server = dumbHttp(remote, "alice", "secret", requests);
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/repo.git";
		File target = new File(Files.createTempDirectory("clone").toFile(), "http");
		try {
			JDialog clone = startClone(url);
			// the URL is tried as Subversion first; its login goes to the server, not to a proxy
			answerSubversionLogin();
			JDialog user = AppHarness.waitForDialog("Provide the user name for authenticating to the repository.");
			AppHarness.fill(user, "alice");
			AppHarness.click(user, "Login");
			JDialog password = AppHarness.waitForDialog("Provide the credentials for authenticating to the repository.");
			AppHarness.fill(password, "secret");
			AppHarness.click(password, "Login");
			// The first clone, answered through both prompts, must finish before the second
			// starts.
			finishClone(clone, target);
			// a login that git accepted is given again without asking
			JDialog again = startClone(url);
			answerSubversionLogin();
			finishClone(again, new File(target.getParentFile(), "again"));
		} finally {
			server.stop(0);
		}
		// Both outputs end in a newline, so the ids are compared untrimmed.
		assertEquals(AppHarness.git(remote, "rev-parse", "master"), AppHarness.git(target, "rev-parse", "HEAD"));
		// An authorized OPTIONS request shows the Subversion probe sent its login to this server.
		assertTrue(requests.contains("OPTIONS /repo.git alice"), requests.toString());
	}

	private static void answerSubversionLogin() throws Exception {
		JDialog svnLogin = AppHarness.waitForDialog("Subversion Login");
		AppHarness.fill(svnLogin, "alice", "secret");
		AppHarness.click(svnLogin, "OK");
	}

	private static JDialog startClone(String url) throws Exception {
		AppHarness.perform(frame, ActionIds.projectClone);
		JDialog clone = AppHarness.waitForDialog("Clone");
		AppHarness.fill(clone, url);
		AppHarness.click(clone, "Next >");
		return clone;
	}

	/**
	 * Waits for the working tree page before filling, since the URL check runs first.
	 */
	private static void finishClone(JDialog clone, File target) throws Exception {
		AppHarness.waitShowing(clone, "Git Working Tree");
		AppHarness.fill(clone, target.getPath());
		AppHarness.click(clone, "Next >");
		AppHarness.click(clone, "Finish");
		// The clone is done once the seed's a.txt is in the working tree.
		AppHarness.waitFor(() -> new File(target, "a.txt").isFile() ? true : null);
	}

	/**
	 * Serves the bare repository as files at /repo.git over git's dumb HTTP protocol, to one login.
	 */
	private static HttpServer dumbHttp(File root, String user, String password, List<String> requests) throws Exception {
		// Port 0 picks a free port; backlog 0 uses the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The only accepted header is Basic with base64 of "user:password".
		String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		server.createContext("/repo.git", exchange -> {
			boolean authorized = expected.equals(exchange.getRequestHeaders().getFirst("Authorization"));
			// Each request is logged as method and path, plus the user name when the login
			// matched.
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + (authorized ? " " + user : ""));
			// The part of the path after /repo.git names a file under the bare repository, so
			// /repo.git/info/refs reads root/info/refs.
			File file = new File(root, exchange.getRequestURI().getPath().substring("/repo.git".length()));
			byte[] body = authorized && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"git\"");
			// A request without the login gets 401 with the challenge, so the client asks for
			// credentials; a missing file gets 404. A length of -1 tells HttpServer there is no
			// body; an authorized GET of info/refs returns 200 with the file's bytes.
			exchange.sendResponseHeaders(!authorized ? 401 : file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	@Test
	void proxySettingsFromTheConnectionErrorDialog() throws Exception {
		// the feed's host is a loopback address where nothing answers (a web stand-in binds 127.0.0.1 only)
		Files.writeString(HOSTS.toPath(), "127.0.0.1 localhost\n127.0.0.2 updates.example\n");
		List<String> requests = new CopyOnWriteArrayList<>();
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The proxy answers every request with an empty product list and records the request URI.
		proxy.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			byte[] body = "<?xml version=\"1.0\"?>\n<products/>\n".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		proxy.start();
		try {
			// The update check makes the program's request to the feed.
			AppHarness.trigger(frame, ActionKeys.checkForNewVersionKey);
			JDialog error = AppHarness.waitForDialog("Connection Error");
			AppHarness.click(error, "Proxy Settings");
			JDialog settings = AppHarness.waitForDialog("Use an HTTP proxy");
			AppHarness.click(settings, "Use an HTTP proxy");
			AppHarness.fill(settings, "127.0.0.1", String.valueOf(proxy.getAddress().getPort()));
			AppHarness.click(settings, "OK");
			// Waits for the settings dialog to close before dismissing the error dialog behind it.
			AppHarness.waitFor(() -> AppHarness.onEdt(() -> settings.isShowing() ? null : true));
			AppHarness.click(error, "OK");
			AppHarness.waitFor(() -> requests.isEmpty() ? null : true);
		} finally {
			proxy.stop(0);
		}
		assertTrue(requests.get(0).startsWith("http://updates.example/norterex/autoupdate?"), requests.toString());
	}
}

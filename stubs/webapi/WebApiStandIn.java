// Stand-in for the web services NorteRex calls, which can't be reached here: the hosting providers'
// XML APIs (GitHub API v2 repos/show, Beanstalk, Codebase, Unfuddle), the update feed at
// updates.example and gravatar.com avatars. Answers come from the data in --data DIR.
// Run: java stubs/webapi/WebApiStandIn.java --data DIR [--http-port 80] [--https-port 443]
// At start it writes DIR/hosts (the host names the code builds -> 127.0.0.1), a self-signed
// certificate (DIR/server.crt) and DIR/truststore; it prints the JVM settings that point the
// program at it. It reads DIR/accounts.properties and DIR/update.properties on each request.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves canned answers for the program's web calls from files in one data folder, over plain HTTP
 * and HTTPS on the loopback address. main reads the options and collects host names: fixed ones
 * plus those from the Beanstalk and Unfuddle account keys. It writes the hosts file, builds a
 * fresh certificate for those names, then starts both servers with the same handler. Each request
 * goes from handle to route, which picks a provider method by host and path; that method rereads
 * its properties file and builds an XML, image or status Reply, which handle writes back. The
 * static data path is the only shared state and is set before the servers start.
 */
public class WebApiStandIn {
	/**
	 * Password of the generated keystore and truststore, passed to every keytool call and printed
	 * for the client's trust store setting.
	 */
	static final String STORE_PASS = "changeit";
	/**
	 * Absolute data folder, set once by main before either server starts and read by every request
	 * thread afterwards.
	 */
	static Path data;

	/**
	 * One response: HTTP status, Content-Type and the exact bytes handle sends, whose length
	 * becomes the Content-Length.
	 */
	record Reply(int status, String type, byte[] body) {
		static Reply xml(StringBuilder sb) {
			// Prepends the UTF-8 XML declaration to the built document and always answers 200.
			return new Reply(200, "application/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + sb).getBytes(StandardCharsets.UTF_8));
		}

		static Reply status(int status, String text) {
			return new Reply(status, "text/plain; charset=utf-8", (text + "\n").getBytes(StandardCharsets.UTF_8));
		}
	}

	public static void main(String[] args) throws Exception {
		int httpPort = 80, httpsPort = 443;
		// Options come in name/value pairs; a trailing name without a value is ignored because the
		// loop needs i + 1 in range.
		for (int i = 0; i + 1 < args.length; i += 2) {
			switch (args[i]) {
				case "--data" -> data = Path.of(args[i + 1]).toAbsolutePath();
				case "--http-port" -> httpPort = Integer.parseInt(args[i + 1]);
				case "--https-port" -> httpsPort = Integer.parseInt(args[i + 1]);
				default -> throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		// Without a data folder there is nowhere to write the hosts file or read accounts, so it
		// exits with status 2.
		if (data == null) {
			System.err.println("usage: java WebApiStandIn.java --data DIR [--http-port 80] [--https-port 443]");
			System.exit(2);
		}
		// Set before any image class is used, so avatar scaling works without a display.
		System.setProperty("java.awt.headless", "true");
		Files.createDirectories(data);

		// The host names the code builds: fixed ones, and one (or two) per Beanstalk/Unfuddle account.
		TreeSet<String> hosts = new TreeSet<>(List.of("localhost", "github.com", "api.github.com", "updates.example", "www.gravatar.com", "api3.codebasehq.com"));
		// Accounts are read here only for host names, so a Beanstalk or Unfuddle account added
		// later gets no hosts entry or certificate name until restart; e.g. key
		// beanstalk.acme.user.bob adds both acme Beanstalk host names.
		for (String key : load("accounts.properties").stringPropertyNames()) {
			String[] k = key.split("\\.");
			if (k.length > 2 && k[0].equals("beanstalk")) {
				hosts.add(k[1] + ".beanstalkapp.com");
				hosts.add(k[1] + ".svn.beanstalkapp.com");
			} else if (k.length > 2 && k[0].equals("unfuddle")) {
				hosts.add(k[1] + ".unfuddle.com");
			}
		}
		StringBuilder hostsFile = new StringBuilder();
		// The TreeSet makes the hosts file sorted and free of duplicates.
		for (String host : hosts) {
			hostsFile.append("127.0.0.1 ").append(host).append('\n');
		}
		Files.writeString(data.resolve("hosts"), hostsFile);
		// Needs the final host set, since every name becomes a subject alternative name of the
		// certificate.
		SSLContext ssl = makeCertificate(hosts);

		// Both servers bind only the loopback address, matching the entries of the hosts file.
		InetAddress loopback = InetAddress.getLoopbackAddress();
		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
		http.createContext("/", ex -> handle(ex, false));
		// A cached pool lets slow requests, such as avatar scaling, run side by side instead of on
		// the single dispatcher thread.
		http.setExecutor(Executors.newCachedThreadPool());
		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", ex -> handle(ex, true));
		https.setExecutor(Executors.newCachedThreadPool());
		http.start();
		https.start();
		System.out.println("WebApiStandIn ready on http " + httpPort + ", https " + httpsPort + "; run the program with");
		// Points the client JVM's name lookups at the written hosts file and its TLS trust at the
		// new truststore.
		System.out.println("-Djdk.net.hosts.file=" + data.resolve("hosts") + " -Djavax.net.ssl.trustStore=" + data.resolve("truststore")
				+ " -Djavax.net.ssl.trustStorePassword=" + STORE_PASS);
	}

	/** Makes a new key pair and certificate for the hosts with keytool, and the truststore that trusts it. */
	static SSLContext makeCertificate(TreeSet<String> hosts) throws Exception {
		// Old files are removed first because keytool refuses to generate or import under an alias
		// that already exists in a store.
		Path keystore = data.resolve("server.p12"), cert = data.resolve("server.crt"), truststore = data.resolve("truststore");
		for (Path p : List.of(keystore, cert, truststore)) {
			Files.deleteIfExists(p);
		}
		// The SAN list covers the loopback IP and every host name, so TLS host checks pass for
		// each name the hosts file redirects.
		StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
		for (String host : hosts) {
			san.append(",dns:").append(host);
		}
		String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
		keytool(keytool, "-genkeypair", "-alias", "webapi", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
				"-dname", "CN=WebApiStandIn", "-ext", san.toString(), "-keystore", keystore.toString());
		keytool(keytool, "-exportcert", "-rfc", "-alias", "webapi", "-file", cert.toString(), "-keystore", keystore.toString());
		// The truststore holds only this certificate, so a client using it trusts this server and
		// nothing else.
		keytool(keytool, "-importcert", "-noprompt", "-alias", "webapi", "-file", cert.toString(), "-keystore", truststore.toString());

		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(keystore)) {
			ks.load(in, STORE_PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, STORE_PASS.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		// Null trust managers and random source take the defaults; only the key managers matter
		// for serving.
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	static void keytool(String... command) throws Exception {
		List<String> cmd = new ArrayList<>(List.of(command));
		// Store type and password are appended to every command, so keystore and truststore are
		// both PKCS12 under STORE_PASS.
		cmd.addAll(List.of("-storetype", "PKCS12", "-storepass", STORE_PASS));
		// Errors are merged into standard output so one read drains the process before waitFor,
		// and that text explains a non-zero exit.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed: " + out);
		}
	}

	static void handle(HttpExchange ex, boolean secure) throws IOException {
		// Host header without its port, lower-cased; e.g. 'GitHub.com:8443' gives 'github.com'. A
		// missing header becomes the text 'null', which routes to 404.
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
		String path = ex.getRequestURI().getPath();
		Reply reply;
		try {
			// basicAuth runs inside the try, so a malformed Base64 header ends as a 500 rather
			// than an unanswered request.
			reply = route(host, path, ex.getRequestURI().getRawQuery(), basicAuth(ex), secure);
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.status(500, e.toString());
		}
		// A 401 carries a Basic challenge so clients that wait for one resend with credentials.
		if (reply.status() == 401) {
			ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + host + "\"");
		}
		ex.getResponseHeaders().set("Content-Type", reply.type());
		ex.sendResponseHeaders(reply.status(), reply.body().length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body());
		}
		System.out.println(ex.getRequestMethod() + " " + (secure ? "https://" : "http://") + host + ex.getRequestURI() + " -> " + reply.status());
	}

	static Reply route(String host, String path, String query, String[] auth, boolean secure) throws Exception {
		// Read per request, so edits to the accounts take effect without a restart.
		Properties accounts = load("accounts.properties");
		if (host.equals("github.com") && path.startsWith("/api/v2/xml/repos/show/")) {
			return github(accounts, path.substring("/api/v2/xml/repos/show/".length()), auth, secure);
		}
		if (host.equals("updates.example") && path.matches("/[^/]+/autoupdate")) {
			// The product name is the first path segment; e.g. '/tool/autoupdate' gives 'tool'.
			return updateFeed(path.substring(1, path.indexOf('/', 1)));
		}
		if (host.equals("www.gravatar.com") && path.matches("/avatar/[0-9a-f]{32}(\\.\\w+)?")) {
			// '/avatar/' is 8 characters, so 8 to 40 is the 32-digit hash without any extension.
			return avatar(path.substring(8, 40), query);
		}
		if (host.equals("api3.codebasehq.com")) {
			return codebase(accounts, path, auth, secure);
		}
		// The account is the host's first label; e.g. acme.svn.beanstalkapp.com gives acme but
		// fails the exact host tests below and reaches 404. A host without a dot gives an empty
		// account.
		String account = host.substring(0, Math.max(host.indexOf('.'), 0));
		if (host.equals(account + ".beanstalkapp.com") && path.equals("/api/repositories.xml")) {
			// Beanstalk names a repository by title and its system by vcs; Unfuddle uses
			// abbreviation and system.
			return listing(accounts, "beanstalk", account, auth, secure, "title", "vcs");
		}
		if (host.equals(account + ".unfuddle.com") && path.equals("/api/v1/repositories.xml")) {
			return listing(accounts, "unfuddle", account, auth, secure, "abbreviation", "system");
		}
		return Reply.status(404, "Not Found");
	}

	/** GitHub v2 repos/show/USER: the user's repositories; private ones only to that user. */
	static Reply github(Properties accounts, String user, String[] auth, boolean secure) {
		// The login is checked against its own github entry, token allowed, before the requested
		// user is looked up, so bad credentials give 401 even for an unknown user.
		if (auth == null || !authorized(accounts, "github", auth[0], auth[0], auth[1], true)) {
			return Reply.status(401, "Unauthorized");
		}
		Reply denied = check(accounts, "github", user, secure);
		if (denied != null) {
			return denied;
		}
		StringBuilder sb = new StringBuilder("<repositories type=\"array\">\n");
		for (Map.Entry<String, String[]> repo : repos(accounts, "github", user).entrySet()) {
			// The first value part gives visibility; e.g. 'private | A tool' makes a private
			// repository described as 'A tool'.
			boolean isPrivate = repo.getValue()[0].equals("private");
			// Private repositories are left out unless the login is the listed user.
			if (isPrivate && !auth[0].equals(user)) {
				continue;
			}
			sb.append("  <repository>\n");
			element(sb, "name", repo.getKey());
			element(sb, "description", repo.getValue().length > 1 ? repo.getValue()[1] : "");
			element(sb, "homepage", "");
			element(sb, "url", "https://github.com/" + user + "/" + repo.getKey());
			element(sb, "owner", user);
			sb.append("    <private type=\"boolean\">").append(isPrivate).append("</private>\n  </repository>\n");
		}
		return Reply.xml(sb.append("</repositories>\n"));
	}

	/** Beanstalk and Unfuddle: the repositories of the account named by the subdomain. */
	static Reply listing(Properties accounts, String provider, String account, String[] auth, boolean secure, String nameElement, String typeElement) {
		// Unlike github, the account is checked before credentials, so an unknown account gives
		// 404, and https to a no-SSL account gives 403, even without a login.
		Reply denied = check(accounts, provider, account, secure);
		if (denied != null) {
			return denied;
		}
		if (auth == null || !authorized(accounts, provider, account, auth[0], auth[1], false)) {
			return Reply.status(401, "Unauthorized");
		}
		StringBuilder sb = new StringBuilder("<repositories type=\"array\">\n");
		for (Map.Entry<String, String[]> repo : repos(accounts, provider, account).entrySet()) {
			sb.append("  <repository>\n");
			element(sb, nameElement, repo.getKey());
			// For Unfuddle the title is the second value part or else the repository name;
			// Beanstalk already wrote it as the name element.
			if (!nameElement.equals("title")) {
				element(sb, "title", repo.getValue().length > 1 ? repo.getValue()[1] : repo.getKey());
			}
			element(sb, typeElement, repo.getValue()[0]);
			sb.append("  </repository>\n");
		}
		return Reply.xml(sb.append("</repositories>\n"));
	}

	/** Codebase: the login is ACCOUNT/USER; /projects lists the projects, /PERMALINK/repositories one project's repositories. */
	static Reply codebase(Properties accounts, String path, String[] auth, boolean secure) {
		// Login 'acme/bob' gives account acme and user bob; no login or no slash leaves the
		// account empty.
		int slash = auth == null ? -1 : auth[0].indexOf('/');
		String account = slash < 0 ? "" : auth[0].substring(0, slash);
		Reply denied = check(accounts, "codebase", account, secure);
		// Only the 403 is passed through; an unknown account is answered 401, as bad credentials
		// are, rather than 404.
		if (denied != null && denied.status() == 403) {
			return denied;
		}
		if (denied != null || !authorized(accounts, "codebase", account, auth[0].substring(slash + 1), auth[1], false)) {
			return Reply.status(401, "Unauthorized");
		}
		// Projects are keys codebase.ACCOUNT.project.PERMALINK whose value is the display name.
		Map<String, String[]> projects = entries(accounts, "codebase." + account + ".project.");
		StringBuilder sb = new StringBuilder();
		if (path.equals("/projects")) {
			sb.append("<projects type=\"array\">\n");
			for (Map.Entry<String, String[]> project : projects.entrySet()) {
				sb.append("  <project>\n");
				element(sb, "name", project.getValue()[0]);
				element(sb, "permalink", project.getKey());
				sb.append("  </project>\n");
			}
			return Reply.xml(sb.append("</projects>\n"));
		}
		// Only '/PERMALINK/repositories' of a listed project is served; any other path is 404.
		String permalink = path.matches("/[^/]+/repositories") ? path.substring(1, path.indexOf('/', 1)) : null;
		if (permalink == null || !projects.containsKey(permalink)) {
			return Reply.status(404, "Not Found");
		}
		sb.append("<repositories type=\"array\">\n");
		// Repository keys sit under the project's permalink and a slash, e.g.
		// codebase.acme.repo.site/web = git.
		for (Map.Entry<String, String[]> repo : entries(accounts, "codebase." + account + ".repo." + permalink + "/").entrySet()) {
			String scm = repo.getValue()[0];
			// A second value part is used as the clone URL as given; otherwise git gets an
			// SSH-style address and other systems an https one ending in the system name, both
			// built from account, permalink and repository name.
			String cloneUrl = repo.getValue().length > 1 ? repo.getValue()[1]
					: scm.equals("git") ? "git@codebasehq.com:" + account + "/" + permalink + "/" + repo.getKey() + ".git"
					: "https://" + account + ".codebasehq.com/" + permalink + "/" + repo.getKey() + "." + scm;
			sb.append("  <repository>\n");
			element(sb, "name", repo.getKey());
			element(sb, "scm", scm);
			element(sb, "clone-url", cloneUrl);
			sb.append("  </repository>\n");
		}
		return Reply.xml(sb.append("</repositories>\n"));
	}

	/** 404 for an unknown account; 403 for https to an account without SSL (the client then falls back to http). */
	static Reply check(Properties accounts, String provider, String account, boolean secure) {
		String prefix = provider + "." + account + ".";
		// Any key under PROVIDER.ACCOUNT. counts as the account existing.
		if (accounts.stringPropertyNames().stream().noneMatch(k -> k.startsWith(prefix))) {
			return Reply.status(404, "Not Found");
		}
		// https defaults to on; only the trimmed word false turns it off, and only https requests
		// are refused.
		if (secure && accounts.getProperty(prefix + "https", "true").trim().equals("false")) {
			return Reply.status(403, "Forbidden: SSL is not enabled for this account");
		}
		return null;
	}

	/** PROVIDER.ACCOUNT.user.LOGIN = PASSWORD [TOKEN]; the token counts only where the provider takes one. */
	static boolean authorized(Properties accounts, String provider, String account, String login, String secret, boolean token) {
		String value = accounts.getProperty(provider + "." + account + ".user." + login);
		if (value == null) {
			return false;
		}
		String[] words = value.trim().split("\\s+");
		// && binds tighter than ||: the password always counts, the second word only when token is
		// true; e.g. value 'pw tok' accepts 'tok' for github but not for Beanstalk.
		return words[0].equals(secret) || token && words.length > 1 && words[1].equals(secret);
	}

	static Map<String, String[]> repos(Properties accounts, String provider, String account) {
		return entries(accounts, provider + "." + account + ".repo.");
	}

	/** Keys PREFIX+NAME, by name, each value split at '|' into trimmed parts. */
	static Map<String, String[]> entries(Properties p, String prefix) {
		TreeMap<String, String[]> map = new TreeMap<>();
		for (String key : p.stringPropertyNames()) {
			// Names containing a slash after the prefix are skipped, so a prefix selects one level
			// of keys.
			if (key.startsWith(prefix) && key.indexOf('/', prefix.length()) < 0) {
				// Values are trimmed and split at '|' with surrounding spaces dropped; e.g. 'git |
				// url' gives [git, url].
				map.put(key.substring(prefix.length()), p.getProperty(key).trim().split("\\s*\\|\\s*"));
			}
		}
		return map;
	}

	/** The feed: PRODUCT.N.ELEMENT = text gives the N-th <version> of <product id="PRODUCT">, in the order of N. */
	static Reply updateFeed(String product) throws IOException {
		Properties feed = load("update.properties");
		TreeMap<Integer, TreeMap<String, String>> versions = new TreeMap<>();
		for (String key : feed.stringPropertyNames()) {
			// Limit 3 keeps further dots in the element name; e.g. tool.2.notes.url gives product
			// tool, index 2, element notes.url.
			String[] k = key.split("\\.", 3);
			if (k.length == 3 && k[0].equals(product) && k[1].matches("\\d+")) {
				// Integer keys order versions numerically, so 10 follows 2; the elements inside a
				// version come out sorted by name.
				versions.computeIfAbsent(Integer.valueOf(k[1]), n -> new TreeMap<>()).put(k[2], feed.getProperty(key).trim());
			}
		}
		StringBuilder sb = new StringBuilder("<products>\n");
		// An unknown product yields an empty products list rather than 404.
		if (!versions.isEmpty()) {
			sb.append("  <product id=\"").append(escape(product)).append("\">\n");
			for (TreeMap<String, String> version : versions.values()) {
				sb.append("  <version>\n");
				version.forEach((name, text) -> element(sb, name, text));
				sb.append("  </version>\n");
			}
			sb.append("  </product>\n");
		}
		return Reply.xml(sb.append("</products>\n"));
	}

	/** DIR/avatars/EMAIL.(png|jpg|gif), found by the MD5 of the trimmed, lower-cased e-mail; else avatars/default.*; scaled to s (default 80). */
	static Reply avatar(String hash, String query) throws Exception {
		// A missing avatars folder lists as null and is treated as empty, which ends in 404.
		File[] files = data.resolve("avatars").toFile().listFiles();
		File found = null, fallback = null;
		for (File f : files == null ? new File[0] : files) {
			String name = f.getName().replaceFirst("\\.[^.]*$", "");
			// Hashes the file name without its extension, so it compares with the hash from the
			// path.
			byte[] md5 = MessageDigest.getInstance("MD5").digest(name.trim().toLowerCase().getBytes(StandardCharsets.UTF_8));
			if (HexFormat.of().formatHex(md5).equals(hash)) {
				found = f;
			} else if (name.equals("default")) {
				fallback = f;
			}
		}
		File file = found != null ? found : fallback;
		// ImageIO.read gives null for an unreadable format, which is answered 404 like a missing
		// file.
		BufferedImage image = file == null ? null : ImageIO.read(file);
		if (image == null) {
			return Reply.status(404, "Not Found");
		}
		int size = 80;
		for (String param : query == null ? new String[0] : query.split("&")) {
			// s or size with 1 to 4 digits is clamped to 1..2048, so s=0 gives 1 and s=5000 gives
			// 2048; the last matching parameter wins.
			if (param.matches("(s|size)=\\d{1,4}")) {
				size = Math.max(1, Math.min(2048, Integer.parseInt(param.substring(param.indexOf('=') + 1))));
			}
		}
		// Output is always square; a non-square source is stretched.
		BufferedImage scaled = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		// RGB has no alpha, so transparent pixels are drawn over white.
		g.drawImage(image, 0, 0, size, size, java.awt.Color.WHITE, null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(scaled, "jpg", out);
		return new Reply(200, "image/jpeg", out.toByteArray());
	}

	/** {login, password} from a Basic Authorization header, or null. */
	static String[] basicAuth(HttpExchange ex) {
		String header = ex.getRequestHeaders().getFirst("Authorization");
		// The scheme name is compared case-insensitively; any other scheme counts as no login.
		if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
			return null;
		}
		String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
		int colon = pair.indexOf(':');
		// Split at the first colon, so a password may itself contain colons; a pair without one
		// gives null.
		return colon < 0 ? null : new String[] { pair.substring(0, colon), pair.substring(colon + 1) };
	}

	static Properties load(String name) throws IOException {
		Properties p = new Properties();
		Path file = data.resolve(name);
		// A missing file gives empty properties, so every lookup then fails as unknown.
		if (Files.exists(file)) {
			// Read as UTF-8 so non-ASCII text loads unchanged, rather than the ISO-8859-1 that
			// loading from a stream assumes.
			try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
				p.load(in);
			}
		}
		return p;
	}

	static void element(StringBuilder sb, String name, String text) {
		// Only the text is escaped; the element name is written as given.
		sb.append("    <").append(name).append('>').append(escape(text)).append("</").append(name).append(">\n");
	}

	static String escape(String s) {
		// & is replaced first so the entities added by the later replacements are not escaped
		// again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

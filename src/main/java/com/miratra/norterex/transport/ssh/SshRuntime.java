package com.miratra.norterex.transport.ssh;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.Platform;

/**
 * State of the built-in SSH client for this program run: the logins that succeeded, by user,
 * host and port, so later git calls to the same server log in without asking.
 */
public final class SshRuntime {
	private static final SshRuntime credentialProvider = new SshRuntime();

	private final Map<String, SshConnection> credentials = new HashMap<String, SshConnection>();

	private SshRuntime() {
	}

	/**
	 * The system's SSH client: the first ssh found on the PATH, else the usual place.
	 */
	@NotNull
	public static File getSystemSshFile() {
		final String name = Platform.isWindows() ? "ssh.exe" : "ssh";
		final String path = System.getenv("PATH");
		if (path != null) {
			for (String dir : path.split(File.pathSeparator)) {
				final File file = new File(dir, name);
				if (dir.length() > 0 && file.isFile()) {
					return file;
				}
			}
		}
		return new File(Platform.isWindows() ? "C:\\Windows\\System32\\OpenSSH" : "/usr/bin", name);
	}

	@NotNull
	public static SshRuntime getCredentialProvider() {
		return credentialProvider;
	}

	/**
	 * The login that last succeeded for the user at the server, or null.
	 */
	@Nullable
	public synchronized SshConnection findCredential(@NotNull String user, @NotNull String host, @NotNull Integer port) {
		return credentials.get(key(user, host, port.intValue()));
	}

	synchronized void addCredential(@NotNull String user, @NotNull String host, int port, @NotNull SshConnection credential) {
		credentials.put(key(user, host, port), credential);
	}

	public synchronized void clear() {
		credentials.clear();
	}

	private static String key(String user, String host, int port) {
		return user + "@" + host + ":" + port;
	}
}

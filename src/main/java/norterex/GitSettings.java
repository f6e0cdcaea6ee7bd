/*
 * Holds the Git executable path and the own-SSH-client flag, and reads and writes both as one
 * settings record; the flag only takes effect on Linux or Windows.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class GitSettings implements Persistable {
	private File gitExe;
	private boolean useOwnSshClient;

	public static boolean isAvailable() {
		return Platform.isLinux() || Platform.isWindows();
	}

	public File getExecutablePath() {
		return gitExe;
	}

	public void setGitExe(File gitExe) {
		if (Comparisons.equal((Object)this.gitExe, (Object)gitExe)) {
			return;
		}
		this.gitExe = gitExe;
	}

	public boolean isOwnSshClientEnabled() {
		// On other platforms this reports false even when true was stored or loaded, so the saved
		// value is kept but ignored.
		if (!isAvailable()) {
			return false;
		}
		return useOwnSshClient;
	}

	public void setUseOwnSshClient(boolean enabled) {
		this.useOwnSshClient = enabled;
	}

	//Persistent fields
	public void save(@NotNull SettingsWriter writer) {
		SettingsHelper.writeFile(writer, "gitExe", gitExe);
		writer.writeBoolean("useOwnSshClient", useOwnSshClient);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		// A key missing from the reader keeps the current value as its default.
		gitExe = SettingsHelper.readFile(reader, "gitExe", gitExe);
		useOwnSshClient = reader.readBoolean("useOwnSshClient", useOwnSshClient);
	}
}

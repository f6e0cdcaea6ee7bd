package norterex;

import java.io.File;
import java.io.IOException;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads git configuration values for a working tree: its repository config, falling back to the
 * user's ~/.gitconfig.
 */
public final class ConfigStore {
	private final FS fileSystem;

	@NotNull
	public static ConfigStore createConfig(@NotNull FS fileSystem) {
		return new ConfigStore(fileSystem);
	}

	private ConfigStore(@NotNull FS fileSystem) {
		this.fileSystem = fileSystem;
	}

	/**
	 * A path-valued setting, such as core.excludesfile: "~/" is the user's home, and a relative
	 * path lies in the working tree. Null when the setting is absent.
	 */
	@Nullable
	public File getFile(@NotNull String section, @Nullable String subsection, @NotNull String name, @NotNull File workTree)
			throws IOException {
		final FileBasedConfig user = new FileBasedConfig(new File(System.getProperty("user.home"), ".gitconfig"), this.fileSystem);
		final FileBasedConfig repository = new FileBasedConfig(user, new File(GitRepository.resolveGitDir(workTree), "config"), this.fileSystem);
		try {
			user.load();
			repository.load();
		}
		catch (ConfigInvalidException e) {
			throw new IOException(e);
		}
		final String value = repository.getString(section, subsection, name);
		if (value == null) {
			return null;
		}
		if (value.startsWith("~/")) {
			return new File(System.getProperty("user.home"), value.substring(2));
		}
		final File file = new File(value);
		return file.isAbsolute() ? file : new File(workTree, value);
	}
}

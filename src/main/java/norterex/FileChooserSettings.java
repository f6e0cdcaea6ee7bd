package norterex;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The settings a file chooser is opened with, kept under its name for this program run: the
 * directory the user last chose a file in.
 */
public final class FileChooserSettings {
	private static final Map<String, File> directories = new HashMap<String, File>();

	@NotNull
	private final String name;

	/**
	 * The owner is the window the chooser is shown in front of.
	 */
	public FileChooserSettings(@NotNull String name, @NotNull ParentWindow owner) {
		this.name = name;
	}

	@Nullable
	public File getDirectory() {
		synchronized (directories) {
			return directories.get(name);
		}
	}

	public void setDirectory(@NotNull File directory) {
		synchronized (directories) {
			directories.put(name, directory);
		}
	}
}

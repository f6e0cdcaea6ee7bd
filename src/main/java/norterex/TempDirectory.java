package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.jetbrains.annotations.NotNull;

/**
 * Creates temporary files that keep a given name: each file gets its own new directory below the
 * system temp directory, and both are deleted when the JVM exits.
 */
public final class TempDirectory {
	private TempDirectory() {
	}

	/**
	 * Returns the created, empty file named name + suffix inside a new directory whose name starts
	 * with prefix.
	 */
	@NotNull
	public static File createTempFile(@NotNull String prefix, @NotNull String suffix, @NotNull String name) throws IOException {
		File dir = Files.createTempDirectory(prefix).toFile();
		dir.deleteOnExit();
		File file = new File(dir, name + suffix);
		if (!file.createNewFile()) {
			throw new IOException("could not create " + file);
		}
		file.deleteOnExit();
		return file;
	}
}

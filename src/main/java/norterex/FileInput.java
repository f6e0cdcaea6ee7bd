/*
 * Wraps one File as a ContentStream, and the factory and the constructor give the same result.
 */
package norterex;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Content of a file on disk; every openStream call opens the file anew.
 */
public final class FileInput implements ContentStream {
	@NotNull
	private final File file;

	@NotNull
	public static FileInput of(@NotNull File file) {
		return new FileInput(file);
	}

	public FileInput(@NotNull File file) {
		this.file = file;
	}

	@NotNull
	public InputStream openStream() throws IOException {
		// The caller must close the returned stream; a missing or unreadable file throws
		// IOException here, not when the object is built.
		return new BufferedInputStream(new FileInputStream(file));
	}

	@NotNull
	public File getFile() {
		return file;
	}
}

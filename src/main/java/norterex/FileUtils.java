package norterex;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * File system queries for the status scan. Symbolic links are told apart through java.nio, which
 * detects them natively on every platform; the executor parameters are the scan's file access and
 * are not needed for that.
 */
public final class FileUtils {
	public static final boolean isUnix = Platform.isUnix();
	public static final boolean nativeDetectionEnabled = true;

	private FileUtils() {
	}

	/**
	 * A link is SYMLINK whatever it points to; a path that does not exist is MISSING.
	 */
	@NotNull
	public static FileType detectFileType(@NotNull File file, TaskExecutor fileAccess) {
		final Path path = file.toPath();
		if (Files.isSymbolicLink(path)) {
			return FileType.SYMLINK;
		}
		if (Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS)) {
			return FileType.DIR;
		}
		if (Files.exists(path, LinkOption.NOFOLLOW_LINKS)) {
			return FileType.FILE;
		}
		return FileType.MISSING;
	}

	/**
	 * True for an existing path and for a link, even one whose target is missing.
	 */
	public static boolean existsOrSymlink(@NotNull File file, TaskExecutor fileAccess) {
		return Files.exists(file.toPath(), LinkOption.NOFOLLOW_LINKS);
	}

	/**
	 * The target path the link names, or null when the file is no link or cannot be read.
	 */
	@Nullable
	public static String readSymlinkTarget(@NotNull File file, TaskExecutor fileAccess) {
		try {
			return Files.readSymbolicLink(file.toPath()).toString();
		}
		catch (IOException | UnsupportedOperationException e) {
			return null;
		}
	}

	public static boolean isExecutable(@NotNull File file) {
		return file.canExecute();
	}

	/**
	 * The entries of the directory; empty when it cannot be listed.
	 */
	@NotNull
	public static List<File> listFiles(@NotNull File dir) {
		final File[] files = dir.listFiles();
		return files != null ? Arrays.asList(files) : Collections.<File>emptyList();
	}

	@NotNull
	public static InputStream openBufferedInput(@NotNull File file) throws IOException {
		return new BufferedInputStream(new FileInputStream(file));
	}

	public static void copyStream(@NotNull InputStream in, @NotNull OutputStream out) throws IOException {
		final byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) >= 0) {
			out.write(buffer, 0, count);
		}
	}
}

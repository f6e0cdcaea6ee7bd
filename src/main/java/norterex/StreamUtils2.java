package norterex;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stream and file helpers.
 */
public final class StreamUtils2 {

	private StreamUtils2() {
	}

	public static void close(Closeable closeable) throws IOException {
		if (closeable != null) {
			closeable.close();
		}
	}

	/**
	 * Closes and ignores a failure to close.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			close(closeable);
		}
		catch (IOException ignored) {
		}
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		final byte[] buffer = new byte[8192];
		for (int count = in.read(buffer); count >= 0; count = in.read(buffer)) {
			out.write(buffer, 0, count);
		}
	}

	/**
	 * Copies the file's content to target, replacing what target held.
	 */
	public static void copy(File source, File target) throws IOException {
		copyAndClose(new FileInputStream(source), target);
	}

	public static void copyFile(File source, File target) throws IOException {
		copy(source, target);
	}

	/**
	 * Copies a bundled resource to a file; a failure is reported on stderr and leaves no file.
	 */
	public static void copyResource(URL resource, File target) {
		try {
			copyAndClose(resource.openStream(), target);
		}
		catch (IOException | RuntimeException e) {
			System.err.println("Could not copy " + resource + " to " + target + ": " + e);
			target.delete();
		}
	}

	/**
	 * Copies the stream to target, replacing what target held, and closes the stream.
	 */
	private static void copyAndClose(InputStream in, File target) throws IOException {
		try {
			final OutputStream out = new FileOutputStream(target);
			try {
				copy(in, out);
			}
			finally {
				out.close();
			}
		}
		finally {
			in.close();
		}
	}

	/**
	 * Reads the whole stream as UTF-8 text.
	 */
	public static String readText(InputStream in) throws IOException {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		copy(in, bytes);
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Writes the text as UTF-8, replacing the file's content.
	 */
	public static void writeText(File file, String text) throws IOException {
		final OutputStream out = new FileOutputStream(file);
		try {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		finally {
			out.close();
		}
	}

	/**
	 * Writes the byte order mark of a Unicode encoding; other encodings get none.
	 */
	public static void writeByteOrderMark(String encoding, OutputStream out) throws IOException {
		final String name = encoding.toUpperCase(Locale.ENGLISH).replace("_", "-");
		if (name.equals("UTF-8") || name.equals("UTF8")) {
			out.write(new byte[] {(byte)0xEF, (byte)0xBB, (byte)0xBF});
		}
		else if (name.equals("UTF-16BE")) {
			out.write(new byte[] {(byte)0xFE, (byte)0xFF});
		}
		else if (name.equals("UTF-16LE")) {
			out.write(new byte[] {(byte)0xFF, (byte)0xFE});
		}
		else if (name.equals("UTF-32BE")) {
			out.write(new byte[] {0, 0, (byte)0xFE, (byte)0xFF});
		}
		else if (name.equals("UTF-32LE")) {
			out.write(new byte[] {(byte)0xFF, (byte)0xFE, 0, 0});
		}
	}

	/**
	 * Deletes a file or empty directory; a file that is gone already is fine.
	 */
	public static void deleteFile(File file) throws IOException {
		if (!file.delete() && file.exists()) {
			throw new IOException("Could not delete " + file.getAbsolutePath());
		}
	}

	/**
	 * Deletes the file or the directory with all it contains.
	 */
	public static boolean deleteRecursively(File file) {
		if (file.isDirectory() && !java.nio.file.Files.isSymbolicLink(file.toPath())) {
			final File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteRecursively(child);
				}
			}
		}
		return file.delete() || !file.exists();
	}

	/**
	 * The directory's entries sorted by name; none for a file or an unreadable directory.
	 */
	public static List<File> listFiles(File directory) {
		final File[] files = directory.listFiles();
		if (files == null) {
			return new ArrayList<File>();
		}
		Arrays.sort(files);
		return new ArrayList<File>(Arrays.asList(files));
	}

	public static List<File> listChildren(File directory) {
		return listFiles(directory);
	}

	/**
	 * All files below the directory, depth first; directories are listed too if asked.
	 */
	public static List<File> walk(File directory, boolean includeDirectories) {
		final List<File> result = new ArrayList<File>();
		walk(directory, includeDirectories, result);
		return result;
	}

	private static void walk(File directory, boolean includeDirectories, List<File> result) {
		for (File file : listFiles(directory)) {
			if (file.isDirectory()) {
				if (includeDirectories) {
					result.add(file);
				}
				walk(file, includeDirectories, result);
			}
			else {
				result.add(file);
			}
		}
	}

	public static boolean isHidden(File file) {
		return file.isHidden() || file.getName().startsWith(".");
	}
}

package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * File related properties stored in a document: its file, encoding, line endings, byte order mark
 * and dirty flag.
 */
public final class DocumentProperties {
	private static final String FILE = "norterex.file";
	private static final String ENCODING = "norterex.encoding";
	private static final String WRITE_OPTIONS = "norterex.writeOptions";
	private static final String BYTE_ORDER_MARK = "norterex.byteOrderMark";
	private static final String DIRTY = "norterex.dirty";

	private DocumentProperties() {
	}

	public static void setFile(@Nullable File file, @NotNull Document2 doc) {
		doc.putProperty(FILE, file);
	}

	@Nullable
	public static File getFile(@NotNull Document2 doc) {
		return (File) doc.getProperty(FILE);
	}

	public static void setEncoding(@Nullable String encoding, @NotNull Document2 doc) {
		doc.putProperty(ENCODING, encoding);
	}

	/**
	 * Without a stored encoding the platform's default encoding is used.
	 */
	@NotNull
	public static String getEncoding(@NotNull Document2 doc) {
		String encoding = (String) doc.getProperty(ENCODING);
		return encoding != null ? encoding : System.getProperty("file.encoding", "UTF-8");
	}

	/**
	 * Without stored options the platform's line separator is used.
	 */
	@NotNull
	public static WriteOptions getWriteOptions(@NotNull Document2 doc) {
		WriteOptions options = (WriteOptions) doc.getProperty(WRITE_OPTIONS);
		return options != null ? options : WriteOptions.forLineSeparator(System.lineSeparator());
	}

	public static boolean hasByteOrderMark(@NotNull Document2 doc) {
		return Boolean.TRUE.equals(doc.getProperty(BYTE_ORDER_MARK));
	}

	public static void setDirty(boolean dirty, @NotNull Document2 doc) {
		doc.putProperty(DIRTY, Boolean.valueOf(dirty));
	}
}

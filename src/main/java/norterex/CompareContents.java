package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The two texts of a file compare, read with their codecs, with the line endings found in each.
 * A side that is missing or cannot be read is empty; a read error is shown to the user.
 */
public final class CompareContents {
	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.compare");
	private static final int BINARY_CHECK_SIZE = 8000;

	private final List leftLines;
	private final List rightLines;
	private final WriteOptions leftOptions;
	private final WriteOptions rightOptions;
	private final boolean binary;

	@NotNull
	public static CompareContents create(@NotNull TextFileCodec leftCodec, @NotNull TextFileCodec rightCodec,
	                                     @Nullable ContentStream left, @Nullable ContentStream right,
	                                     @NotNull OwnerContext options, @NotNull ParentWindow parent) {
		boolean binary = isBinary(left, parent) || isBinary(right, parent);
		List leftLines = binary ? Collections.EMPTY_LIST : read(left, leftCodec, parent);
		List rightLines = binary ? Collections.EMPTY_LIST : read(right, rightCodec, parent);
		return new CompareContents(leftLines, rightLines, detectLineEndings(leftLines), detectLineEndings(rightLines), binary);
	}

	private CompareContents(List leftLines, List rightLines, WriteOptions leftOptions, WriteOptions rightOptions, boolean binary) {
		this.leftLines = leftLines;
		this.rightLines = rightLines;
		this.leftOptions = leftOptions;
		this.rightOptions = rightOptions;
		this.binary = binary;
	}

	/**
	 * Lines with their terminators.
	 */
	@NotNull
	public List getLeftLines() {
		return leftLines;
	}

	@NotNull
	public List getRightLines() {
		return rightLines;
	}

	/**
	 * The line endings of the left text, or null if it has no line break.
	 */
	@Nullable
	public WriteOptions getLeftOptions() {
		return leftOptions;
	}

	@Nullable
	public WriteOptions getRightOptions() {
		return rightOptions;
	}

	/**
	 * Whether either content is binary; binary contents are not shown as text.
	 */
	public boolean isBinary() {
		return binary;
	}

	/**
	 * New line storage for the left document.
	 */
	@NotNull
	public LineBuffer getLeftSource() {
		return new ArrayLineBuffer();
	}

	@NotNull
	public LineBuffer getRightSource() {
		return new ArrayLineBuffer();
	}

	private static List read(ContentStream content, TextFileCodec codec, ParentWindow parent) {
		if (content == null) {
			return Collections.EMPTY_LIST;
		}
		try {
			return TextContent.create(content, codec).getLines();
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
			Dialogs.showWarning("Compare", "The file content could not be read.", e.getMessage(), parent);
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * A NUL byte among the first bytes marks binary content, as git does.
	 */
	private static boolean isBinary(ContentStream content, ParentWindow parent) {
		if (content == null) {
			return false;
		}
		try {
			InputStream in = content.openStream();
			try {
				byte[] buffer = new byte[BINARY_CHECK_SIZE];
				int total = 0;
				for (int n; total < buffer.length && (n = in.read(buffer, total, buffer.length - total)) >= 0; ) {
					total += n;
				}
				for (int i = 0; i < total; i++) {
					if (buffer[i] == 0) {
						return true;
					}
				}
				return false;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
			return false;
		}
	}

	private static WriteOptions detectLineEndings(List lines) {
		for (Object each : lines) {
			String line = (String) each;
			if (line.endsWith("\r\n")) {
				return WriteOptions.forLineSeparator("\r\n");
			}
			if (line.endsWith("\n")) {
				return WriteOptions.forLineSeparator("\n");
			}
		}
		return null;
	}
}

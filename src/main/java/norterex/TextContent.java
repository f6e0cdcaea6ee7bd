package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Text read from a content stream, split into lines. Each line keeps its terminating '\n' (and a
 * '\r' before it); only a last line without terminator has none.
 */
public final class TextContent {
	private final List<String> lines;
	private final boolean modified;

	/**
	 * Reads the whole stream with a reader from the factory and closes it.
	 */
	@NotNull
	public static TextContent create(@NotNull ContentStream input, @NotNull ReaderFactory factory) throws IOException {
		StringBuilder text = new StringBuilder();
		InputStream stream = input.openStream();
		try {
			Reader reader = factory.createReader(stream);
			char[] buffer = new char[8192];
			for (int n; (n = reader.read(buffer)) >= 0; ) {
				text.append(buffer, 0, n);
			}
		} finally {
			stream.close();
		}
		List<String> lines = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				lines.add(text.substring(start, i + 1));
				start = i + 1;
			}
		}
		if (start < text.length()) {
			lines.add(text.substring(start));
		}
		// Bytes the decoder could not map come out as replacement characters, so saving the text
		// would not give back the original content.
		return new TextContent(lines, text.indexOf("\uFFFD") >= 0);
	}

	private TextContent(List<String> lines, boolean modified) {
		this.lines = Collections.unmodifiableList(lines);
		this.modified = modified;
	}

	@NotNull
	public List<String> getLines() {
		return lines;
	}

	/**
	 * Whether the read text differs from the stored bytes, because some of them could not be
	 * decoded.
	 */
	public boolean isModified() {
		return modified;
	}
}

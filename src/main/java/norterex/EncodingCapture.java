package norterex;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reader factory that looks for a byte order mark first. A stream starting with one is decoded
 * with the charset the mark names (the mark itself is skipped) and that charset name is kept;
 * any other stream goes to the wrapped factory.
 */
final class EncodingCapture implements ReaderFactory {
	private final ReaderFactory fallback;
	private String charsetName;

	EncodingCapture(@NotNull ReaderFactory fallback) {
		this.fallback = fallback;
	}

	@NotNull
	public Reader createReader(@NotNull InputStream stream) throws IOException {
		InputStream in = stream.markSupported() ? stream : new BufferedInputStream(stream);
		in.mark(3);
		int b0 = in.read(), b1 = in.read(), b2 = in.read();
		in.reset();
		String name = null;
		int skip = 0;
		if (b0 == 0xEF && b1 == 0xBB && b2 == 0xBF) {
			name = "UTF-8";
			skip = 3;
		} else if (b0 == 0xFE && b1 == 0xFF) {
			name = "UTF-16BE";
			skip = 2;
		} else if (b0 == 0xFF && b1 == 0xFE) {
			name = "UTF-16LE";
			skip = 2;
		}
		if (name == null) {
			charsetName = null;
			return fallback.createReader(in);
		}
		in.skip(skip);
		charsetName = name;
		return new InputStreamReader(in, name);
	}

	/**
	 * The charset named by the byte order mark of the last read stream, or null if it had none.
	 */
	@Nullable
	public String getCharsetName() {
		return charsetName;
	}
}

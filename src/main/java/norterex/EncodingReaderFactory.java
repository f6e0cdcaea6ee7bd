/*
 * Wraps input streams in readers that decode with one named charset.
 */
package norterex;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

final class EncodingReaderFactory implements ReaderFactory {

	/* @NotNull */ final String encoding;

	EncodingReaderFactory(
			/* @NotNull */ String encoding)
	{
		this.encoding = encoding;
	}

	/* @NotNull */
	public Reader createReader(
			/* @NotNull */ InputStream stream)
			throws UnsupportedEncodingException
	{
		if (stream == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// The charset name is checked only here, once per stream. An unknown name throws
		// UnsupportedEncodingException at this point instead of failing at construction.
		InputStreamReader reader = new InputStreamReader(stream, encoding);
		if (reader == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return reader;
	}
}

/*
 * Wraps output streams in writers that encode with one named charset.
 */
package norterex;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

final class EncodingWriterFactory implements WriterFactory {

	/* @NotNull */ final String encoding;

	EncodingWriterFactory(
			/* @NotNull */ String encoding)
	{
		this.encoding = encoding;
	}

	/* @NotNull */
	public Writer createWriter(
			/* @NotNull */ OutputStream stream)
		throws UnsupportedEncodingException
	{
		if (stream == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// The charset name is checked only here, once per stream. An unknown name throws
		// UnsupportedEncodingException at this point instead of failing at construction.
		OutputStreamWriter writer = new OutputStreamWriter(stream, encoding);
		if (writer == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return writer;
	}
}

/*
 * Text codec for a repository item that decodes and encodes with the repository's encoding and a
 * chosen line ending. create reads the repository config once, takes the encoding from it or from
 * the JVM default, works out the line separator and wraps a SimpleTextCodec. Reader and writer
 * creation delegate to that codec. getLineEndings prefers an override set through setLineEndings
 * over the codec's own options.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public class TextFileCodec implements TextCodec {

	private static final AppLogger log = LoggerFactory.getLogger("norterex.text.support");

	/* @NotNull */
	private static final String defaultEncoding = System.getProperty("file.encoding", "UTF-8");
	/**
	 * Platform line separator, the last fallback for line endings.
	 */
	private static final String lineSeparator = System.getProperty("line.separator", "\n");

	/* @NotNull */
	public static TextFileCodec create(
			/* @NotNull */ RepoItem item,
			boolean detectEndings)
	{
		if (item == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// read the config only once
		RepoConfig config = RepoConfig.open(item.getRepo().getRoot());

		String encoding = config.getEncoding();
		if (encoding == null) {
			encoding = defaultEncoding;
		}

		// Reuses the config object from the encoding lookup instead of reading it a second time.
		String lineEndings = detectLineEndings(item, detectEndings, config);

		SimpleTextCodec codec = new SimpleTextCodec(
				new EncodingReaderFactory(encoding),
				new EncodingWriterFactory(encoding),
				WriteOptions.forLineSeparator(lineEndings),
				true);
		return new TextFileCodec(encoding, codec);
	}

	private TextFileCodec(
			/* @NotNull */ String encoding,
			/* @NotNull */ TextCodec codec)
	{
		if (encoding == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (codec == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		this.encoding = encoding;
		this.codec = codec;
	}

	@Override
	public Reader createReader(
			/* @NotNull */ InputStream in)
			throws IOException
	{
		if (in == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Reader reader = codec.createReader(in);
		if (reader == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return reader;
	}

	@Override
	public Writer createWriter(
			/* @NotNull */ OutputStream out)
			throws IOException
	{
		if (out == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Writer writer = codec.createWriter(out);
		if (writer == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return writer;
	}

	/* @NotNull */
	public WriteOptions getLineEndings() {
		// A null override, which is the initial value, leaves the separator chosen at creation in
		// effect.
		if (lineEndingsOverride != null) {
			return lineEndingsOverride;
		}
		return codec.getLineEndings();
	}

	/* @NotNull */
	public String getEncoding() {
		String encoding = this.encoding;
		if (encoding == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return encoding;
	}

	public void setLineEndings(WriteOptions writeOptions) {
		lineEndingsOverride = writeOptions;
	}

	/* @NotNull */
	private static String detectLineEndings(
			/* @NotNull */ RepoItem item,
			boolean detectEndings,
			/* @NotNull */ RepoConfig config)
	{
		// check git attributes (requires a scan)
		if (detectEndings) {
			// Attributes come before config: an eol of lf or crlf from the scanned attribute stack
			// decides the result. Any other value falls through to the config eol and then to the
			// platform separator. Example: with no eol attribute and a config eol of crlf the
			// result is "\r\n".
			GitAttributesStack attrsStack;
			try {
				attrsStack = new GitAttributesStack(item.getRepo().getRoot(), true);
				attrsStack.scan(item.getFile());
			}
			catch (IOException e) {
				// A failed scan returns the platform separator at once and skips the config eol.
				log.debug(e.getMessage());
				return lineSeparator;
			}
			catch (BaseException e) {
				log.debug(e.getMessage());
				return lineSeparator;
			}

			String eol = attrsStack.getEol(item.getFile());
			if ("lf".equals(eol)) {
				return "\n";
			}
			if ("crlf".equals(eol)) {
				return "\r\n";
			}
		}

		// check for repository configuration
		String eol = config.getEol();
		if ("lf".equals(eol)) {
			return "\n";
		}
		if ("crlf".equals(eol)) {
			return "\r\n";
		}

		// finally, use default
		return lineSeparator;
	}

	private final TextCodec codec;
	/* @NotNull */ private final String encoding;
	/**
	 * Line ending options set after creation. While non-null they take the place of the codec's
	 * options.
	 */
	private WriteOptions lineEndingsOverride;

}

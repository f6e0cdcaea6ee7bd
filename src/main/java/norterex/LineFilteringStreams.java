/*
 * Both output streams of the given provider are wrapped in LineFilterOutputStream filters that
 * share one pattern list and call processLine with the matched tail of output. processLine writes
 * answers into the PipeInputStream handed out by openInputStream, where a reader blocks until
 * bytes arrive. lastLine carries state from one prompt to the next.
 */
package norterex;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Watches the process output for the given prompt patterns and answers
 * each detected prompt through the input stream, using the NameResolver.
 */
public class LineFilteringStreams implements StreamProvider {

	private final NameResolver filter;
	private final OutputStream stdout;
	private final OutputStream stderr;
	private final PipeInputStream input;

	/**
	 * Bytes of the prompt whose last resolution threw LineException; null after a successful
	 * resolution or before any prompt.
	 */
	private byte[] lastLine;

	public LineFilteringStreams(NameResolver filter, List strings, StreamProvider outputStream) {
		this.filter = filter;

		stdout = wrapStream(strings, outputStream.newOutputStream(), this);
		stderr = wrapStream(strings, outputStream.openErrorStream(), this);
		input = new PipeInputStream();
	}

	public OutputStream newOutputStream() {
		return stdout;
	}

	public OutputStream openErrorStream() {
		return stderr;
	}

	public InputStream openInputStream() {
		return input;
	}

	/**
	 * Example: a prompt fails to resolve, so a bare newline is written and the prompt is
	 * remembered. When the same bytes arrive again, the resolver is skipped and another bare
	 * newline goes out. Any different prompt clears the memory and is resolved. A null resolution
	 * writes nothing to the pipe.
	 */
	public void processLine(byte[] line) {
		// a prompt that failed to resolve last time is answered with an empty line
		if(lastLine == null || !Comparisons.arraysEqual(lastLine, line)) {
			lastLine = null;
			String resolvedLine;
			try {
				resolvedLine = filter.resolve(new String(line));
			} catch (LineException e) {
				input.write("\n".getBytes());
				lastLine = line;
				return;
			}
			if (resolvedLine != null) {
				input.write((resolvedLine + '\n').getBytes());
			}
		}

		else input.write("\n".getBytes());
	}

	/**
	 * Each pattern string becomes bytes in the platform default charset, so it is compared with
	 * raw output bytes. The list is converted separately for stdout and for stderr.
	 */
	private static OutputStream wrapStream(List strings, OutputStream inner, LineFilteringStreams handler) {
		List patterns = new ArrayList();
		for (Iterator i = strings.iterator(); i.hasNext();) {
			String param = (String) i.next();
			patterns.add(param.getBytes());
		}

		return new LineFilterOutputStream((byte[][]) patterns.toArray(new byte[patterns.size()][]), inner, handler);
	}
}

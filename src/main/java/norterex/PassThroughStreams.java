/*
 * Forwards a command's stdout and stderr to one CommandOutputListener through two
 * LineOutputStreams, with the boolean marking the error stream. Its input stream is empty, so a
 * reader sees end of stream at once rather than receiving answers as with LineFilteringStreams.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PassThroughStreams implements StreamProvider {

	private final OutputStream outputStream;
	private final OutputStream errorStream;
	private final InputStream inputStream;

	public PassThroughStreams(CommandOutputListener listener) {
		outputStream = new LineOutputStream(listener, false);
		errorStream = new LineOutputStream(listener, true);
		inputStream = new ByteArrayInputStream(new byte[] {});
	}

	public OutputStream newOutputStream() {
		return outputStream;
	}

	public OutputStream openErrorStream() {
		return errorStream;
	}

	public InputStream openInputStream() {
		return inputStream;
	}

}

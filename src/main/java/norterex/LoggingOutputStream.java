package norterex;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes everything written on to a stream and writes it to a log stream as well.
 */
public final class LoggingOutputStream extends FilterOutputStream {
	private final OutputStream log;

	public LoggingOutputStream(OutputStream out, OutputStream log) {
		super(out);
		this.log = log;
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b);
		log.write(b);
	}

	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		out.write(buffer, offset, length);
		log.write(buffer, offset, length);
	}

	@Override
	public void flush() throws IOException {
		out.flush();
		log.flush();
	}

	@Override
	public void close() throws IOException {
		try {
			super.close();
		}
		finally {
			log.close();
		}
	}
}

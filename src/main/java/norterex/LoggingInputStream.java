package norterex;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Passes a stream on and writes every byte read from it to a log stream as well.
 */
public final class LoggingInputStream extends FilterInputStream {
	private final OutputStream log;

	public LoggingInputStream(InputStream in, OutputStream log) {
		super(in);
		this.log = log;
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		if (b >= 0) {
			log.write(b);
			log.flush();
		}
		return b;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		int count = super.read(buffer, offset, length);
		if (count > 0) {
			log.write(buffer, offset, count);
			log.flush();
		}
		return count;
	}

	/**
	 * Skipped bytes would be missing from the log, so they are read instead.
	 */
	@Override
	public long skip(long n) throws IOException {
		byte[] buffer = new byte[(int) Math.min(n, 1024)];
		long skipped = 0;
		while (skipped < n) {
			int count = read(buffer, 0, (int) Math.min(buffer.length, n - skipped));
			if (count < 0) {
				break;
			}
			skipped += count;
		}
		return skipped;
	}

	@Override
	public boolean markSupported() {
		return false;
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

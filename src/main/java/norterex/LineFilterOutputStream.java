package norterex;

import java.io.IOException;
import java.io.OutputStream;

class LineFilterOutputStream extends OutputStream {

	private final byte[][] patterns;
	private final OutputStream out;
	private final LineFilteringStreams handler;
	private final ByteQueue buffer;

	public LineFilterOutputStream(byte[][] patterns, OutputStream out, LineFilteringStreams handler) {
		this.patterns = patterns;
		this.out = out;
		this.handler = handler;

		buffer = new ByteQueue();
	}

	public void write(int b) throws IOException {
		buffer.add((byte) b);

		for (int i = 0, patternsLength = patterns.length; i < patternsLength; i++) {
			byte[] pattern = patterns[i];

			byte[] bytes = matchesPattern(pattern);
			if (bytes != null) {
				out.write(buffer.toByteArray(0, buffer.size()));
				out.write("\n".getBytes());
				buffer.clear();
				handler.processLine(bytes);
				break;
			}
		}
		if (b == '\r' || b == '\n') {
			out.write(buffer.toByteArray(0, buffer.size()));
			buffer.clear();
		}
	}

	// Matches the pattern against the end of the buffer; a zero byte in the pattern
	// stands for any run of bytes. Returns the matched tail of the buffer or null.
	private byte[] matchesPattern(byte[] pattern) {
		int bufferSize = buffer.size();
		int bufferPos = bufferSize - 1;
		int patternPos = pattern.length - 1;
		while (patternPos >= 0 && bufferPos >= 0) {
			byte patternByte = pattern[patternPos];
			byte bufferByte = buffer.get(bufferPos);
			if (patternByte == bufferByte) {
				bufferPos--;
				patternPos--;
			} else if (patternByte == '\u0000') {
				if (patternPos == 0) {
					return null;
				} else if (patternPos > 0 && pattern[patternPos - 1] == bufferByte) {
					patternPos--;
				} else {
					bufferPos--;
				}
			} else {
				return null;
			}
		}

		if (patternPos >= 0) {
			return null;
		}

		return buffer.toByteArray(bufferPos + 1, buffer.size() - (bufferPos + 1));
	}
}

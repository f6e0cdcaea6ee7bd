/*
 * Blocking byte pipe: write appends bytes and wakes waiters, while read waits on the same monitor
 * until a byte is present. read never reports end of stream.
 */
package norterex;

import java.io.InputStream;

class PipeInputStream extends InputStream {

	private final ByteQueue buffer = new ByteQueue();

	public int read() {
		synchronized (this) {
			while (buffer.size() == 0) {
				ThreadUtil.waitOn(this);
			}

			byte result = buffer.get(0);
			buffer.remove(0, 1);
			// Masking maps a byte such as -1 to 255, so data is never mistaken for end of stream.
			return result & 0xFF;
		}
	}

	public void write(byte[] bytes) {
		synchronized (this) {
			buffer.addAll(bytes);
			notifyAll();
		}
	}
}

package norterex;

import java.util.Arrays;

/**
 * Growable byte buffer used as a queue: bytes are added at the end and removed from the front.
 */
final class ByteQueue {
	private byte[] data = new byte[64];
	private int size;

	public void add(byte b) {
		ensureCapacity(size + 1);
		data[size++] = b;
	}

	public void addAll(byte[] bytes) {
		ensureCapacity(size + bytes.length);
		System.arraycopy(bytes, 0, data, size, bytes.length);
		size += bytes.length;
	}

	public int size() {
		return size;
	}

	public byte get(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException(String.valueOf(index));
		}
		return data[index];
	}

	/**
	 * Removes count bytes starting at from; the bytes after them move down.
	 */
	public void remove(int from, int count) {
		if (from < 0 || count < 0 || from + count > size) {
			throw new IndexOutOfBoundsException(from + "+" + count);
		}
		System.arraycopy(data, from + count, data, from, size - from - count);
		size -= count;
	}

	public void clear() {
		size = 0;
	}

	public byte[] toByteArray(int offset, int length) {
		if (offset < 0 || length < 0 || offset + length > size) {
			throw new IndexOutOfBoundsException(offset + "+" + length);
		}
		return Arrays.copyOfRange(data, offset, offset + length);
	}

	private void ensureCapacity(int capacity) {
		if (capacity > data.length) {
			data = Arrays.copyOf(data, Math.max(capacity, data.length * 2));
		}
	}
}

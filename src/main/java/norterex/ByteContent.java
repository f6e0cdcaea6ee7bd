/*
 * Serves an in-memory byte array as content; each openStream call gives a fresh stream from the
 * start, so the content can be read any number of times.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Content held in memory.
 */
public final class ByteContent implements ContentStream {
	private final byte[] bytes;

	@NotNull
	public static ByteContent of(@NotNull byte[] bytes) {
		return new ByteContent(bytes);
	}

	private ByteContent(byte[] bytes) {
		this.bytes = bytes;
	}

	@NotNull
	public InputStream openStream() {
		return new ByteArrayInputStream(bytes);
	}
}

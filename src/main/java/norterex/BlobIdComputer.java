/*
 * Computes git blob object ids for files or byte arrays by hashing a header of type and decimal
 * length, followed by the content. For a file, computeId either hashes the bytes as stored or,
 * when the content is not judged binary, first canonicalizes line endings. It then passes that
 * stream and its final length to hashStream. The digest and buffer fields are reused by every
 * call, so calls on one instance must not overlap.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

import org.eclipse.jgit.diff.RawText;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.util.IO;
import org.eclipse.jgit.util.io.EolCanonicalizingInputStream;

class BlobIdComputer {
	/**
	 * Encoded name of object type 3, hashed first in every header that hashStream builds.
	 */
	private static final byte[] typeHeader = Constants.encodedTypeString(3);

	/**
	 * Indexed by one decimal digit value in hashStream to write the length.
	 */
	private static final byte[] digits = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57 };

	private final MessageDigest digest;

	private final byte[] buffer;

	private final boolean detectBinary;

	private final ScanFlags monitor;

	public BlobIdComputer(final boolean detectBinary, final ScanFlags monitor) {
		this.monitor = monitor;
		this.digest = Constants.newMessageDigest();
		// hashStream uses this buffer twice: for the length digits, written backward from its end,
		// and for content reads.
		this.buffer = new byte[8092];
		this.detectBinary = detectBinary;
	}

	public boolean isDetectBinary() {
		return this.detectBinary;
	}

	public ObjectId computeId(final File file, final Boolean binary) {
		try {
			final FileInputStream in = new FileInputStream(file);
			try {
				final long len = file.length();
				// An explicit binary flag replaces detectBinary. FALSE, or null with detectBinary
				// off, hashes the bytes unchanged. TRUE, or null with detectBinary on, goes on to
				// content detection below.
				if (binary != null ? !binary : !this.detectBinary) {
					return this.hashStream(in, len);
				} else if (len <= 65536L) {
					ByteBuffer b =
						IO.readWholeStream(in, (int) len);
					byte[] raw = b.array();
					int n = b.limit();
					if (!RawText.isBinary(raw, n)) {
						b = this.readNormalized(raw, n);
						raw = b.array();
						n = b.limit();
					}
					return this.hashStream(
						new ByteArrayInputStream(raw, 0, n), n);
				} else {
					// Larger files are tested through a separate stream, so in is still unread at
					// the hashing call below.
					if (this.isBinaryFile(file)) {
						return this.hashStream(in, len);
					}
					// The canonicalized length is needed for the header before hashing the content.
					final InputStream counting = this.canonicalize(new FileInputStream(file));
					final long n;
					try {
						n = this.countBytes(counting);
					} finally {
						closeQuietly(counting);
					}
					return this.hashStream(this.canonicalize(in), n);
				}
			} finally {
				closeQuietly(in);
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	public ObjectId computeId(final byte[] raw) {
		return this.hashStream(new ByteArrayInputStream(raw), raw.length);
	}

	private boolean isBinaryFile(final File file) {
		try {
			final FileInputStream in = new FileInputStream(file);
			try {
				return RawText.isBinary(in);
			} finally {
				closeQuietly(in);
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	private ByteBuffer readNormalized(final byte[] raw, final int n) throws IOException {
		final InputStream in = this.canonicalize(new ByteArrayInputStream(raw));
		return IO.readWholeStream(in, n);
	}

	private InputStream canonicalize(final InputStream in) {
		return new EolCanonicalizingInputStream(in, false);
	}

	/**
	 * Adds up skip results in steps of 1048576 bytes and stops at the first result of 0 or less.
	 * This yields the length without keeping the bytes.
	 */
	private long countBytes(final InputStream in) throws IOException {
		long n = 0L;

		while (true) {
			final long k = in.skip(1048576L);
			if (k <= 0L) {
				return n;
			}

			n += k;
		}
	}

	// Hashes the git blob header (type, space, decimal length, NUL) followed by the content.
	// Returns the zero id if the content length differs from the announced one.
	private ObjectId hashStream(final InputStream in, final long len) {
		try {
			this.digest.reset();
			this.digest.update(typeHeader);
			this.digest.update((byte) 32);
			// Example: len 120 writes the digits 0, 2 and 1 backward into the buffer tail and
			// hashes "120". After either branch n is 0 and is reused to count content bytes.
			long n = len;
			if (n == 0L) {
				this.digest.update((byte) 48);
			} else {
				final int size = this.buffer.length;
				int p = size;
				do {
					p--;
					this.buffer[p] = digits[(int) (n % 10L)];
					n /= 10L;
				} while (n > 0L);

				this.digest.update(this.buffer, p, size - p);
			}

			this.digest.update((byte) 0);

			do {
				final int r = in.read(this.buffer);
				if (r <= 0) {
					if (n != len) {
						return ObjectId.zeroId();
					}

					return ObjectId.fromRaw(this.digest.digest());
				}

				this.digest.update(this.buffer, 0, r);
				n += r;
			} while(!this.monitor.isCancelled());

			throw sneakyThrow(new OperationCancelledException());
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	private static void closeQuietly(final InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// Callers write throw sneakyThrow(e) so the compiler sees the path end, while T is
		// inferred as an unchecked type.
		throw (T) thrown;
	}
}

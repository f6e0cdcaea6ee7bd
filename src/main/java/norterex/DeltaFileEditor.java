package norterex;

import lombok.SneakyThrows;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.jgit.lib.ObjectId;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.diff.SVNDeltaProcessor;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;

/*
 * Editor that applies file deltas and records the resulting file content.
 */
public class DeltaFileEditor extends AbstractEditor {

	private static final byte[] EMPTY_CONTENT = new byte[0]; // the empty array that represents the empty file

	private final DeltaEditor targetWriter; // receives the resulting content and metadata

	private final StatusCache converter;

	private final GitSvnRepository objectStore; // repository the base contents are read from

	private final SvnRemote objectDb;

	private final SVNDeltaProcessor deltaProcessor; // applies deltas in memory

	private final boolean expandKeywords;

	private final boolean eolConvert;

	private final boolean stripEol;

	private boolean fromRepository; // the content was taken from the copy source

	private boolean skipped;

	private InputStream contentStream; // base content the delta is applied to

	private SpillableBuffer contentBuffer; // receives the content produced by the delta

	private boolean hasDelta; // true if the content has to be written to the target

	private String expectedChecksum; // checksum of the current content

	public DeltaFileEditor(DeltaEditor targetWriter, GitSvnRepository objectStore, SvnRemote odb, StatusCache converter,
			boolean stripEol, boolean expandKeywords, boolean eolConvert) {
		this.targetWriter = targetWriter;
		this.objectStore = objectStore;
		this.objectDb = odb;
		this.converter = converter;
		this.stripEol = stripEol;
		this.expandKeywords = expandKeywords;
		this.eolConvert = eolConvert;
		deltaProcessor = new SVNDeltaProcessor();
		expectedChecksum = null;
	}

	@Override
	public void addFile(String path, String sourcePath, long sourceRevision) {
		// One instance handles consecutive files, so all per-file state is reset here.
		contentBuffer = null;
		contentStream = null;
		ObjectId content = null;
		expectedChecksum = null;
		fromRepository = false;
		skipped = false;
		// Returns null when there is no copy source, and the file then starts from empty content.
		content = storeContent(PathUtils.getLastSegment(path), sourcePath, sourceRevision, content);
		if (content == null) {
			contentStream = new ByteArrayInputStream(EMPTY_CONTENT);
			contentBuffer = new SpillableBuffer();
		} else {
			// The copy source's blob is the base; its metadata was already registered, so unless a
			// delta follows, closeFile writes no content.
			openContent(CommitHash.of(content));
			// the content comes from the copy source
			fromRepository = true;
		}
		// Set for every add, so even an empty new file is written in closeFile.
		hasDelta = true;
	}

	@Override
	public void openFile(String path, long baseRevision) {
		ObjectId content = targetWriter.getObjectId();
		// Without a current object the file is skipped: closeFile returns early and any other
		// event for it fails the check.
		if (content == null) {
			skipped = true;
			return;
		}
		skipped = false;
		openContent(CommitHash.of(content));
		// An opened file without a text delta keeps its content and closeFile writes nothing.
		hasDelta = false;
		fromRepository = false;
	}

	@Override
	public void closeFile(String path, String textChecksum) {
		if (skipped) {
			return;
		}

		try {
			try {
				// Both streams are closed before the checksum and size are read.
				contentStream.close();
				contentBuffer.close();
				verifyChecksum(path, textChecksum, expectedChecksum);
				SvnDiagnostics.getLogger().info("successfully received '" + path + "' with size=" + contentBuffer.getSize());
				if (!hasDelta) {
					return;
				}

				if (!fromRepository) {
					if (contentBuffer.isInMemory()) {
						targetWriter.writeBytes(contentBuffer.getMemoryBytes(), 0, contentBuffer.getSize());
					} else {
						InputStream input = contentBuffer.openInputStream(false);
						try {
							targetWriter.writeStream(input, contentBuffer.getSize());
						} finally {
							input.close();
						}
					}
				}
			} finally {
				// The buffer is disposed on every path, including the early return and failures.
				contentBuffer.dispose();
			}
		} catch (Throwable e) {
			// Rethrows checked exceptions unchanged instead of wrapping them.
			throw sneakyThrow(e);
		}
	}

	@Override
	public void changeFileProperty(String path, String key, SVNPropertyValue value) {
		SvnDiagnostics.check(!skipped);
	}

	@Override
	public void applyTextDelta(String path, String textChecksum) {
		SvnDiagnostics.check(!skipped);
		// The delta's base checksum must match the base content, so a delta is never applied to
		// another base.
		verifyChecksum(path, textChecksum, expectedChecksum);
		// The last argument asks the processor to compute the checksum of the result, which
		// textDeltaEnd returns.
		deltaProcessor.applyTextDelta(contentStream, contentBuffer, true);
		hasDelta = true;
		fromRepository = false;
	}

	@Override
	public void textDeltaEnd(String path) {
		SvnDiagnostics.check(!skipped);
		// From here on the checksum of the result is what closeFile verifies.
		expectedChecksum = deltaProcessor.textDeltaEnd();
	}

	@Override
	@SneakyThrows
	public OutputStream textDeltaChunk(String path, SVNDiffWindow window) {
		SvnDiagnostics.check(!skipped);
		return deltaProcessor.textDeltaChunk(window);
	}

	@Override
	public void finishBatch() throws AppException {
		// Drops the buffer still held from the last file.
		if (contentBuffer != null) {
			try {
				contentBuffer.dispose();
			} catch (IOException e) {
				throw AppException.wrap(e);
			}
			contentBuffer = null;
		}
	}

	/*
	 * If a copy source is given, looks up its entry, registers it under the new name at the target and
	 * returns its object id; otherwise returns the given content.
	 */
	private ObjectId storeContent(String name, String sourcePath, long sourceRevision, ObjectId content) {
		if (sourcePath != null) {
			DiffEditDriver diff = new DiffEditDriver(objectStore, objectDb, stripEol, expandKeywords, eolConvert,
					true, StatusCache.NULL_CACHE);
			// Reads the source's parent directory at the source revision, then selects the entry
			// by its last segment; the path is reset to null afterwards.
			NodeHandler path = diff.diffPath(null, -1, PathUtils.getParentPath(sourcePath), sourceRevision);
			path.setPath(PathUtils.getLastSegment(sourcePath));
			TreeEntry node = path.getRevision();
			path.setPath((String)null);
			// Renamed so the metadata is registered under the target file name.
			node.setName(name);
			targetWriter.setMetadata(node);
			content = CommitHash.toObjectId(node.getObjectId());
		}
		return content;
	}

	/*
	 * Throws if an expected checksum is given and differs from the actual one.
	 */
	private void verifyChecksum(String path, String expected, String result) {
		try {
			// A null or empty expected checksum disables the check.
			if (expected != null && expected.length() > 0 && !expected.equals(result)) {
				throw new WrappedException("Checksum mismatch in " + path);
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/*
	 * Opens the given content as base content and computes its checksum.
	 */
	private void openContent(CommitHash content) {
		contentStream = objectStore.openBlobStream(content);
		contentBuffer = new SpillableBuffer();
		// This base checksum is checked against the delta's base checksum and, without a delta,
		// against the one given to closeFile.
		expectedChecksum = ChecksumUtil.computeDigestOf(objectStore, content, contentStream);
	}

	// rethrows the given throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generic erasure makes the cast unchecked, so any Throwable propagates; the return type
		// lets callers write throw.
		throw (T) thrown;
	}

}

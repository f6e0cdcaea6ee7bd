/*
 * Supplies a file's content at a given revision as an InputStream, read through the session's
 * FileContentSource. The open factory checks first that the revision exists and returns null when
 * it does not, so callers must handle null. Each call to openStream reads the whole content into
 * memory and returns a byte-array stream over it.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

public final class ContentStreamSource implements ContentStream {
    private final RepositorySession blob;
    private final RepoPath path;
    private final TreeRef filter;

    public static ContentStreamSource open(RepositorySession blob, RepoPath path, TreeRef filter) {
        // A FileContentSource is requested here and again in openStream; none is kept between
        // calls.
        if (!blob.createFileContentSource().hasRevision(path, filter)) {
            return null;
        }
        return new ContentStreamSource(blob, path, filter);
    }

    private ContentStreamSource(RepositorySession blob, RepoPath path, TreeRef filter) {
        this.blob = blob;
        this.path = path;
        this.filter = filter;
    }

    @NotNull
    public InputStream openStream() throws IOException {
        InputStream inputStream;
        try {
            FileContentSource fileContentSource = this.blob.createFileContentSource();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // The whole revision is buffered, so memory use grows with the file size.
            fileContentSource.writeRevision(this.path, this.filter, buffer);
            inputStream = new ByteArrayInputStream(buffer.toByteArray());
        }
        catch (BaseException e) {
            // A BaseException is rethrown as an IOException that keeps the original as its cause,
            // as the throws clause requires.
            IOException exception = new IOException(e.getMessage());
            exception.initCause(e);
            throw exception;
        }
        return inputStream;
    }
}

/*
 * Describes one side of a comparison backed by a working-tree file: a display name, an optional
 * exporter and repository item, text settings, and preloaded content. The convenience constructor
 * reads the content right away. It turns a regular file into a file stream and a symbolic link
 * into the bytes of its target path.
 */
package norterex;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileSource implements FileSide {
    @NotNull
    private final File file;
    /**
     * May be null when the path is neither a regular file nor a symlink, or when a symlink's
     * target could not be read.
     */
    private final ContentStream contentBlob;
    @NotNull
    private final String displayName;
    private final Exporter fileType;
    @NotNull
    private final TextFileCodec settings;
    @Nullable
    private final RepoItem repository;

    public FileSource(final File file, final String displayName, @Nullable final Exporter fileType,
                      final TextFileCodec settings, final TaskExecutor executor, @Nullable final RepoItem repository) {
        this(file, displayName, fileType, settings, loadContent(file, executor), repository);
    }

    public FileSource(@NotNull final File file, @NotNull final String displayName, @Nullable final Exporter fileType, @NotNull final TextFileCodec settings,
                      final ContentStream contentBlob, @Nullable final RepoItem repository) {
        this.file = file;
        this.contentBlob = contentBlob;
        this.displayName = displayName;
        this.fileType = fileType;
        this.settings = settings;
        this.repository = repository;
    }

    @Override
    public String getPath() {
        // Returns the display name given to the constructor, not the file's path.
        return displayName;
    }

    @Override
    public ContentStream getContent() {
        return contentBlob;
    }

    @Override
    public TextFileCodec getSettings() {
        return settings;
    }

    @Override
    public Exporter getExporter() {
        return fileType;
    }

    public File getFile() {
        return file;
    }

    public RepoItem getRevision() {
        return repository;
    }

    private static ContentStream loadContent(final File file, final TaskExecutor executor) {
        // Regular files are streamed from disk. A symlink is represented by its target text, so a
        // link to "../a.txt" yields the 8 UTF-8 bytes of that string.
        final FileType type = FileUtils.detectFileType(file, executor);

        if (type == FileType.FILE) {
            return FileInput.of(file);
        }
        else if (type == FileType.SYMLINK) {
            final String target = FileUtils.readSymlinkTarget(file, executor);
            if (target == null) {
                return null;
            }
            else {
                byte[] bytes;
                try {
                    bytes = target.getBytes("UTF-8");
                } catch (final UnsupportedEncodingException ignore) {
                    // this should never happen, of course :)
                    // anyway, fall back to system default encoding
                    bytes = target.getBytes();
                }

                return ByteContent.of(bytes);
            }
        }
        else {
            // Any other detected type yields no content.
            return null;
        }
    }
}

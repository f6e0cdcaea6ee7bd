/*
 * Immutable bundle describing a three-way merge conflict: the repository, the base, ours and
 * theirs files with their labels, and an optional merged output file. As a MergeInput it maps ours
 * to the left side and theirs to the right, and it offers no handler file. Every reader option is
 * derived from the repository's text settings.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class ConflictFiles implements MergeInput {
    @NotNull
    private final RepoItem repository;
    @NotNull
    private final File baseFile;
    @NotNull
    private final String baseLabel;
    @NotNull
    private final File oursFile;
    @NotNull
    private final String oursLabel;
    @NotNull
    private final File theirsFile;
    @NotNull
    private final String theirsLabel;
    private final File mergedFile;

    public ConflictFiles(@NotNull final RepoItem repository, @NotNull final File baseFile, @NotNull final String baseLabel, @NotNull final File oursFile,
                         @NotNull final String oursLabel, @NotNull final File theirsFile, @NotNull final String theirsLabel, final File mergedFile) {
        this.repository = repository;
        this.baseFile = baseFile;
        this.baseLabel = baseLabel;
        this.oursFile = oursFile;
        this.oursLabel = oursLabel;
        this.theirsFile = theirsFile;
        this.theirsLabel = theirsLabel;
        this.mergedFile = mergedFile;
    }

    public RepoItem getRepository() {
        return repository;
    }

    public File getBaseFile() {
        return baseFile;
    }

    public String getBaseLabel() {
        return baseLabel;
    }

    public File getOursFile() {
        return oursFile;
    }

    public String getOursLabel() {
        return oursLabel;
    }

    public File getTheirsFile() {
        return theirsFile;
    }

    public String getTheirsLabel() {
        return theirsLabel;
    }

    public File getMergedFile() {
        return mergedFile;
    }

    /**
     * Ours is the left side of the merge, theirs the right side.
     */
    @NotNull
    public File getLeftFile() {
        return oursFile;
    }

    @NotNull
    public File getRightFile() {
        return theirsFile;
    }

    /**
     * A conflict brings no extra lines for a line handler.
     */
    public File getHandlerFile() {
        return null;
    }

    /**
     * Every file is read with the encoding the repository configures.
     */
    @NotNull
    public ReaderFactory getLeftOptions() {
        // Each option getter makes the same TextFileCodec.create call, so the left, right, merged
        // and decoder settings all come from one source. Changing the second argument in only one
        // of them would let the sides decode differently.
        return TextFileCodec.create(repository, false);
    }

    @NotNull
    public ReaderFactory getRightOptions() {
        return TextFileCodec.create(repository, false);
    }

    @NotNull
    public ReaderFactory getMergedOptions() {
        return TextFileCodec.create(repository, false);
    }

    @NotNull
    public ReaderFactory getDecoder() {
        return TextFileCodec.create(repository, false);
    }
}

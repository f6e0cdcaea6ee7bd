package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One file of the changes of one or more commits: its change, a rename it came from, the revisions
 * it was compared against, and the commits on both sides.
 */
public final class ConflictFile {
	private final RepoPath file;
	private final EntryKind kind;
	private final List<ConflictRevisionEntry> entries = new ArrayList<>();
	private ChangeType status;
	@Nullable
	private RenameEntry resolvedFile;
	@Nullable
	private CommitId theirs;
	@Nullable
	private CommitId ours;

	public ConflictFile(@NotNull RepoPath file, @NotNull EntryKind kind) {
		this.file = file;
		this.kind = kind;
	}

	@NotNull
	public RepoPath getFile() {
		return this.file;
	}

	@NotNull
	public EntryKind getKind() {
		return this.kind;
	}

	/**
	 * The file as it was before the change: the old path of a rename, else the file itself (as the
	 * log's commit rows give it).
	 */
	@NotNull
	public RepoPath getEffectiveFile() {
		return this.resolvedFile != null ? this.resolvedFile.getOldPath() : this.file;
	}

	public ChangeType getStatus() {
		return this.status;
	}

	public void setStatus(ChangeType status) {
		this.status = status;
	}

	/**
	 * The rename or copy the file came from, or null.
	 */
	@Nullable
	public RenameEntry getResolvedFile() {
		return this.resolvedFile;
	}

	public void setResolvedFile(@Nullable RenameEntry resolvedFile) {
		this.resolvedFile = resolvedFile;
	}

	/**
	 * The commit that holds the changed file.
	 */
	@Nullable
	public CommitId getTheirs() {
		return this.theirs;
	}

	public void setTheirs(@Nullable CommitId theirs) {
		this.theirs = theirs;
	}

	/**
	 * The selected commit, when it is one of the revisions.
	 */
	@Nullable
	public CommitId getOurs() {
		return this.ours;
	}

	public void setOurs(@Nullable CommitId ours) {
		this.ours = ours;
	}

	public void addEntry(@NotNull ConflictRevisionEntry entry) {
		this.entries.add(entry);
	}

	@NotNull
	public List<ConflictRevisionEntry> getEntries() {
		return Collections.unmodifiableList(this.entries);
	}
}

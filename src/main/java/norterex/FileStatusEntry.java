package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The status scan's result for one file: its index status (absent for an untracked file), its
 * working tree status, and its size and modification time.
 */
public final class FileStatusEntry {
	private final File file;
	private final RepoPath path;
	private final RepoPath targetPath;
	private final boolean dirty;
	@Nullable
	private final FileStatusInfo indexStatus;
	private final WorkingTreeStatus workingTreeStatus;
	private final long fileSize;
	private final long modifiedTime;

	/**
	 * @param path       the path as the index spells it
	 * @param targetPath the path as found on disk
	 */
	public FileStatusEntry(@NotNull File file, @NotNull RepoPath path, @NotNull RepoPath targetPath, boolean dirty,
	                       @Nullable FileStatusInfo indexStatus, @NotNull WorkingTreeStatus workingTreeStatus, long fileSize,
	                       long modifiedTime) {
		this.file = file;
		this.path = path;
		this.targetPath = targetPath;
		this.dirty = dirty;
		this.indexStatus = indexStatus;
		this.workingTreeStatus = workingTreeStatus;
		this.fileSize = fileSize;
		this.modifiedTime = modifiedTime;
	}

	@NotNull
	public File getFile() {
		return this.file;
	}

	@NotNull
	public RepoPath getPath() {
		return this.path;
	}

	@NotNull
	public RepoPath getTargetPath() {
		return this.targetPath;
	}

	/**
	 * True when the index marks the entry's cached stat data as outdated.
	 */
	public boolean isDuplicate() {
		return this.dirty;
	}

	@Nullable
	public FileStatusInfo getIndexStatus() {
		return this.indexStatus;
	}

	@NotNull
	public WorkingTreeStatus getWorkingTreeStatus() {
		return this.workingTreeStatus;
	}

	public long getFileSize() {
		return this.fileSize;
	}

	public long getModifiedTime() {
		return this.modifiedTime;
	}

	@Override
	public String toString() {
		return this.path + " " + this.indexStatus + " " + this.workingTreeStatus;
	}
}

package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The status scan's result for one directory: what kind of entry it is.
 */
public final class ChangeEntry {
	private final File file;
	private final RepoPath path;
	private final RepoPath targetPath;
	private final StatusType type;

	/**
	 * @param path       the path as the index spells it
	 * @param targetPath the path as found on disk
	 */
	public ChangeEntry(@NotNull File file, @NotNull RepoPath path, @NotNull RepoPath targetPath, @NotNull StatusType type) {
		this.file = file;
		this.path = path;
		this.targetPath = targetPath;
		this.type = type;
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

	@NotNull
	public StatusType getType() {
		return this.type;
	}

	@Override
	public String toString() {
		return this.path + " " + this.type;
	}
}

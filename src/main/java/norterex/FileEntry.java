package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The selected file of a commit's file list, as compare and export need it: its path, the commit
 * that holds it, the revisions it was compared against and its kind.
 */
public final class FileEntry {
	private final RepoPath path;
	@Nullable
	private final CommitId branch;
	private final List parents;
	@Nullable
	private final CommitId target;
	@Nullable
	private final RepoPath targetRef;
	private final EntryKind tree;

	public FileEntry(@NotNull RepoPath path, @Nullable CommitId branch, @NotNull List parents, @Nullable CommitId target,
	                 @Nullable RepoPath targetRef, @NotNull EntryKind tree) {
		this.path = path;
		this.branch = branch;
		this.parents = parents;
		this.target = target;
		this.targetRef = targetRef;
		this.tree = tree;
	}

	@NotNull
	public RepoPath getRepositoryRef() {
		return this.path;
	}

	/**
	 * The commit that holds the file.
	 */
	@Nullable
	public CommitId getBranch() {
		return this.branch;
	}

	/**
	 * The ConflictRevisionEntries of the revisions the file was compared against.
	 */
	@NotNull
	public List getParents() {
		return this.parents;
	}

	/**
	 * The commits of getParents().
	 */
	@NotNull
	public List getParentNames() {
		final List result = new ArrayList(this.parents.size());
		for (Object parent : this.parents) {
			result.add(((ConflictRevisionEntry) parent).getCommit());
		}
		return result;
	}

	/**
	 * The selected commit, when it is one of the revisions.
	 */
	@Nullable
	public CommitId getTarget() {
		return this.target;
	}

	/**
	 * The file before the change: the old path of a rename, else the file itself.
	 */
	@Nullable
	public RepoPath getTargetRef() {
		return this.targetRef;
	}

	@NotNull
	public EntryKind getTree() {
		return this.tree;
	}
}

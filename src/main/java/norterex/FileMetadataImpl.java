/*
 * Immutable file node that holds a file's VCS status, working-tree entry, size and modification
 * time next to the paths handed to AbstractNode. The owning RepoNode supplies the repository.
 * getRepositoryNode casts the owner's file locator, resolve pairs that node with getBaseCommit,
 * and getOriginalName relativizes this node's path against the owner's path. sameAs compares two
 * instances, first by their resolved repository references and then field by field. The
 * change-type and conflict accessors read FileStatusInfo and return null when it is absent.
 */
package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

final class FileMetadataImpl extends AbstractNode implements FileMetadata {

	private final FileStatusInfo vcsInfo;
	private final WorkingTreeStatus location;
	private final String name2;
	private final boolean tracked;
	private final long size;
	private final long modifiedTime;
	private final RepoNode owner;

	/**
	 * Two nulls are equal and a single null is not. After that it checks, in order, the resolved
	 * path and locator, then the node path and location, then VCS info, working-tree entry, name,
	 * size and modification time. It returns false at the first difference.
	 */
	public static boolean sameAs(FileMetadataImpl f1, FileMetadataImpl f2) {
		if (f1 == null) {
			return f2 == null;
		}
		else if (f2 == null) {
			return false;
		}

		RepositoryRef r1 = f1.resolve(false);
		RepositoryRef r2 = f2.resolve(false);

		if (!Comparisons.equal(r1.getPath(), r2.getPath())) {
			return false;
		}
		if (!Comparisons.equal(r1.getLocator(), r2.getLocator())) {
			return false;
		}

		if (!Comparisons.equal(f1.getPath(), f2.getPath())) {
			return false;
		}
		if (!Comparisons.equal(f1.getLocation(), f2.getLocation())) {
			return false;
		}
		if (!FileStatusInfo.isSame(f1.vcsInfo, f2.vcsInfo)) {
			return false;
		}
		if (!WorkingTreeStatus.equalEntries(f1.location, f2.location)) {
			return false;
		}
		if (!Comparisons.equal((Object) f1.name2, (Object) f2.name2)) {
			return false;
		}

		if (f1.size != f2.size) {
			return false;
		}
		if (f1.modifiedTime != f2.modifiedTime) {
			return false;
		}

		return true;
	}


	/**
	 * name goes both to AbstractNode and to name2, which sameAs compares. owner must be non-null
	 * because getRepositoryNode, resolve and getOriginalName dereference it.
	 */
	public FileMetadataImpl(RepoPath wd, RepoPath hd, RepoPath rd, RepoNode owner, FileStatusInfo vcsInfo, @NotNull WorkingTreeStatus location, String name, boolean tracked, long size, long lastModified) {
		super(wd, hd, rd, name);

		this.vcsInfo = vcsInfo;
		this.location = location;
		this.name2 = name;
		this.tracked = tracked;
		this.size = size;
		this.modifiedTime = lastModified;
		this.owner = owner;
	}

	public boolean isFile() {
		return true;
	}

	public boolean isDirectory() {
		return false;
	}

	/**
	 * The owner's file locator must be a RepositoryNode, or the cast throws ClassCastException.
	 */
	public RepositoryNode getRepositoryNode() {
		return (RepositoryNode) this.owner.getFileLocator();
	}

	public RepositoryRef resolve(boolean local) {
		return new RepositoryRef(getRepositoryNode(), getBaseCommit());
	}

	public boolean isTracked() {
		return this.tracked;
	}

	/**
	 * When relativeTo yields null, the result is null.
	 */
	public String getOriginalName() {
		RepoPath onDisk = getPath().relativeTo(this.owner.getPath());
		return onDisk != null ? onDisk.getRelativePath() : null;
	}

	public long getSize() {
		return this.size;
	}

	/**
	 * A time of zero or below means no known date and gives null. For example, 0 gives null and
	 * 1000 gives a Date one second after the epoch.
	 */
	public java.util.Date getModifiedDate() {
		return this.modifiedTime > 0 ? new java.util.Date(this.modifiedTime) : null;
	}

	public FileStatusInfo getVcsInfo() {
		return this.vcsInfo;
	}

	/**
	 * Null when the file has no FileStatusInfo.
	 */
	public IndexStatus getChangeType() {
		FileStatusInfo vcsInfo = this.vcsInfo;
		return vcsInfo != null ? vcsInfo.getType() : null;
	}

	public ConflictType getBranchInfo() {
		FileStatusInfo vcsInfo = this.vcsInfo;
		return vcsInfo != null ? vcsInfo.getConflict() : null;
	}

	/**
	 * Throws IllegalStateException rather than returning null when the node was built without a
	 * location.
	 */
	@NotNull
	public WorkingTreeStatus getLocation2() {
		WorkingTreeStatus result = this.location;
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	/**
	 * Falls back to UNTRACKED when either the location or its type is null.
	 */
	@NotNull
	public WorkingTreeState getContentType() {
		WorkingTreeStatus s = this.location;
		WorkingTreeState status = s != null ? s.getType() : null;
		WorkingTreeState result = status != null ? status : WorkingTreeState.UNTRACKED;
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	public String toString(){
		return "File " + getPath();
	}
}

package norterex;

/**
 * A git-svn submodule (SVN external) as listed in the repository's submodule summary.
 */
final class ItemRef implements SubmoduleInfo {
	private final RepoPath path;
	private final String url;
	private final boolean modified;

	ItemRef(RepoPath path, String url, boolean modified) {
		this.path = path;
		this.url = url;
		this.modified = modified;
	}

	public RepoPath getPath() {
		return path;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * True when the external is not at the state its definition asks for.
	 */
	public boolean isModified() {
		return modified;
	}
}

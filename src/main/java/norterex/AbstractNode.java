package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the file and directory nodes of the working tree model. A node knows its path in the
 * model, its path inside its own repository, and the location used to find and name it.
 */
abstract class AbstractNode implements Node, VcsItem {
	private final RepoPath path;
	private final RepoPath repositoryPath;
	private final RepoPath location;
	private final String name;

	/**
	 * @param path           the path in the model
	 * @param repositoryPath the path relative to the root of the node's repository
	 * @param location       the normalized path
	 */
	protected AbstractNode(@NotNull RepoPath path, @NotNull RepoPath repositoryPath, @NotNull RepoPath location, String name) {
		this.path = path;
		this.repositoryPath = repositoryPath;
		this.location = location;
		this.name = name;
	}

	@NotNull
	public RepoPath getPath() {
		return this.path;
	}

	/**
	 * The path relative to the root of the node's repository.
	 */
	@NotNull
	public RepoPath getBaseCommit() {
		return this.repositoryPath;
	}

	@NotNull
	public RepoPath getLocation() {
		return this.location;
	}

	public String getName() {
		return this.name;
	}

	public FileLocation getStatus(boolean local) {
		return resolve(local);
	}
}

package norterex;

/**
 * A node of the working tree model that can be resolved to its file in its repository.
 */
public interface Node {
	RepoPath getLocation();

	/**
	 * The node's path in its own repository.
	 */
	RepositoryRef resolve(boolean local);
}

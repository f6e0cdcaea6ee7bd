package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A directory in the repository tree, with its status and whether changes lie below it.
 */
public interface DirectoryInfo extends VcsItem, Node {

	@NotNull
	StatusType getStatus();

	/**
	 * Whether files below the directory differ in the working tree: directly, or only further down.
	 */
	@NotNull
	ModificationState getModifiedChildrenInWorkingTree();

	@NotNull
	ModificationState getModifiedChildrenInIndex();

	String getName();

	/**
	 * The repository the directory belongs to.
	 */
	RepositoryNode getRepositoryNode();
}

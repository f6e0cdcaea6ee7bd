package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A directory of the working tree model. It belongs to the repository of its tree; the root of a
 * submodule also has an alternate tree, the parent repository, where it lies at the alternate
 * commit path.
 */
final class DirectoryNode extends AbstractNode implements DirectoryInfo {
	private final RepoNode tree;
	@Nullable
	private final RepoNode alternateTree;
	@Nullable
	private final RepoPath alternateCommit;
	private final StatusType status;
	private final ModificationState modifiedInWorkingTree;
	private final ModificationState modifiedInIndex;

	/**
	 * Null-safe comparison of everything a node shows: paths, trees, status and the modification
	 * states of its children.
	 */
	public static boolean isSameState(@Nullable DirectoryNode first, @Nullable DirectoryNode second) {
		if (first == null || second == null) {
			return first == second;
		}
		return Comparisons.equal(first.getPath(), second.getPath())
				&& Comparisons.equal(first.getBaseCommit(), second.getBaseCommit())
				&& Comparisons.equal(first.getLocation(), second.getLocation())
				&& Comparisons.equal(first.alternateCommit, second.alternateCommit)
				&& first.tree == second.tree
				&& first.alternateTree == second.alternateTree
				&& first.status == second.status
				&& first.modifiedInWorkingTree == second.modifiedInWorkingTree
				&& first.modifiedInIndex == second.modifiedInIndex
				&& Comparisons.equal(first.getName(), second.getName());
	}

	/**
	 * @param path            the path in the model
	 * @param repositoryPath  the path in the tree's repository
	 * @param alternateCommit the path in the alternate tree's repository, or null without one
	 * @param location        the normalized path
	 */
	public DirectoryNode(@NotNull RepoPath path, @NotNull RepoPath repositoryPath, @Nullable RepoPath alternateCommit,
			@NotNull RepoPath location, @NotNull RepoNode tree, @Nullable RepoNode alternateTree, @NotNull StatusType status,
			@NotNull ModificationState modifiedInWorkingTree, @NotNull ModificationState modifiedInIndex, String name) {
		super(path, repositoryPath, location, name);
		this.tree = tree;
		this.alternateTree = alternateTree;
		this.alternateCommit = alternateCommit;
		this.status = status;
		this.modifiedInWorkingTree = modifiedInWorkingTree;
		this.modifiedInIndex = modifiedInIndex;
	}

	@NotNull
	public RepoNode getTree() {
		return tree;
	}

	@Nullable
	public RepoNode getAlternateTree() {
		return alternateTree;
	}

	@Nullable
	public RepoPath getAlternateCommit() {
		return alternateCommit;
	}

	@NotNull
	public StatusType getStatus() {
		return status;
	}

	@NotNull
	public ModificationState getModifiedChildrenInWorkingTree() {
		return modifiedInWorkingTree;
	}

	@NotNull
	public ModificationState getModifiedChildrenInIndex() {
		return modifiedInIndex;
	}

	public RepositoryNode getRepositoryNode() {
		return (RepositoryNode) tree.getFileLocator();
	}

	/**
	 * With local set, a submodule root is resolved in the parent repository; otherwise, and for
	 * every other directory, in its own.
	 */
	public RepositoryRef resolve(boolean local) {
		if (local && alternateTree != null) {
			return new RepositoryRef((RepositoryNode) alternateTree.getFileLocator(), alternateCommit);
		}
		return new RepositoryRef(getRepositoryNode(), getBaseCommit());
	}

	@Override
	public String toString() {
		return "Directory " + getPath();
	}
}

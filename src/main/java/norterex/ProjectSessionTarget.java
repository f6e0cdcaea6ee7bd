/*
 * Refreshes repositories for changed paths reported per root. execute maps each root to the child
 * nodes of the selected repositories under it, rewrites each path through the node, groups the
 * results by the node's repository, then refreshes each repository once with its batch.
 * Construction rejects a null filter or tree model before the superclass constructor runs.
 */
package norterex;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/* default */
final class ProjectSessionTarget extends AbstractSessionTarget {
	private final RefreshService target;
	private final WorkingTreeModel treeModel;

	public ProjectSessionTarget(
			OutputComponent output, TaskContext filter,
			ParentWindow view, RefreshService target,
			WindowTaskQueue taskRunner, RepositoryFactory repositoryCache,
			WorkingTreeModel treeModel
	) {
		if(filter == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if(treeModel == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		}
		super(
				taskRunner, repositoryCache, filter,
				view, output
		);
		this.target = target;
		this.treeModel = treeModel;
	}

	@Override
	protected void execute(MultiMap paths) throws BaseException {
		// Indexes the children of every selected repository by their root, so each changed root
		// finds the nodes that share it.
		MultiMap refs = indexByRef(this.treeModel.selectedFiles());
		MultiMap batched = new MultiMap();
		Iterator filteredPaths = paths.keys().iterator();

		while(true) {
			Set nodes;
			while(filteredPaths.hasNext()) {
				RootedFileLocator root = (RootedFileLocator)filteredPaths.next();
				nodes = refs.get(root.getRoot());
				Iterator nodeIterator = nodes.iterator();

				while(nodeIterator.hasNext()) {
					RepositoryNode entry = (RepositoryNode)nodeIterator.next();
					Iterator stateIterator = paths.get(root).iterator();

					while(stateIterator.hasNext()) {
						PathState state = (PathState)stateIterator.next();
						RepositoryRoot repository = entry.getRepository();
						// Nodes without a repository are skipped.
						if(repository != null) {
							batched.put(repository, new PathState(entry.resolvePath(state.getPath()), state.getState()));
						}
					}
				}
			}

			// For example, root R with two changed paths and nodes for R in repositories A and B
			// gives two batches of two paths each, and two refresh calls.
			filteredPaths = batched.keys().iterator();

			while(filteredPaths.hasNext()) {
				RepositoryRoot repository = (RepositoryRoot)filteredPaths.next();
				nodes = batched.get(repository);
				this.target.refresh(repository, nodes);
			}

			// The outer loop always runs exactly once.
			return;
		}
	}

	private static MultiMap indexByRef(List entries) {
		MultiMap refs = new MultiMap();
		Iterator entryIterator = entries.iterator();

		while(entryIterator.hasNext()) {
			RepositoryRoot entry = (RepositoryRoot)entryIterator.next();
			Iterator nodeIterator = entry.getChildren().iterator();

			while(nodeIterator.hasNext()) {
				RepositoryNode node = (RepositoryNode)nodeIterator.next();
				refs.put(node.getRoot(), node);
			}
		}

		return refs;
	}
}

/*
 * Gathers repository nodes and finds them by root directory. findRelatedNodes returns, for the
 * given nodes, every node in their roots' repository sets whose resolved root lies under the
 * resolved root of a given node with the same RepositoryRoot. Instances collect nodes through
 * addNodes, and getFiles and findNodeByFile read them.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class NodeCollector {

	/**
	 * Roots come from collectRepositories, so nodes whose root has been released contribute
	 * nothing. Each candidate is tested against each given node of the same root and is added once
	 * if any contains it.
	 */
	public static Set findRelatedNodes(Set set) {
		if(set == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		Set result = new HashSet();

		for(RepositoryRoot repository2 : (Set<RepositoryRoot>) RepositoryNode.collectRepositories(set)){
			for(RepositoryNode repositoryNode : (Set<RepositoryNode>) repository2.getRepoSet().getRepositories()){
				for(RepositoryNode repositoryNode2 : (Set<RepositoryNode>) set){
					if(repositoryNode2.getRepository() != repository2){
						continue;
					}

					RepoPath p1 = repositoryNode2.resolvePath(RepoPath.ROOT);
					RepoPath p2 = repositoryNode.resolvePath(RepoPath.ROOT);

					if(!p1.contains(p2)){
						continue;
					}

					result.add(repositoryNode);
				}
			}
		}

		return result;
	}

	private final List nodes;

	public NodeCollector() {
		this.nodes = new ArrayList();
	}

	/**
	 * Nodes sharing a root directory collapse to one File in the set.
	 */
	public Set getFiles() {
		Set<File> result = new HashSet<File>();

		for(RepositoryNode repositoryNode : (List<RepositoryNode>) this.nodes){
			result.add(repositoryNode.getRoot());
		}

		if(result == null){
			throw new IllegalStateException("@NotNull method must not return null");
		}

		return result;
	}

	public void addNodes(Set set){
		if(set == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		this.nodes.addAll(set);
	}

	/**
	 * Cancellation.check runs once before the search. Matching compares absolute path strings as
	 * they are, so the first added node wins among duplicates, and the result is null when nothing
	 * matches.
	 */
	public RepositoryNode findNodeByFile(File directory) {
		if(directory == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		Cancellation.check();

		for(RepositoryNode repositoryNode : (List<RepositoryNode>) this.nodes){
			String name = repositoryNode.getRoot().getAbsolutePath();
			String match = directory.getAbsolutePath();

			if(name.equals(match)){
				return repositoryNode;
			}
		}
		return null;
	}
}

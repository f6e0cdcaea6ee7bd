/*
 * Location that pairs a RepositoryNode with a path inside it. getNode and getRepo return that
 * node, and collectNodes gathers the distinct nodes of a collection of references.
 */
package norterex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class RepositoryRef extends FileLocation implements RepoItem {

	public static Set collectNodes(Collection collection) {
		Set set = new HashSet();

		for (RepositoryRef repositoryRef : (Collection<RepositoryRef>) collection) {
			set.add(repositoryRef.getNode());
		}

		return set;
	}

	public RepositoryRef(RepositoryNode locator, RepoPath path){
		super(locator, path);
	}

	/**
	 * Throws IllegalStateException instead of returning null when the locator is absent.
	 */
	public RepositoryNode getNode(){
		RepositoryNode result = (RepositoryNode) super.getLocator();
		if(result == null){
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	public RepositoryNode getRepo() {
		return getNode();
	}
}

/*
 * Wraps a repository set and exposes it only through an unmodifiable view.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

public final class RepositoryGroup {

	private final Set repos;

	public RepositoryGroup(Set repos){
		this.repos = repos;
	}

	public Set getRepositories() {
		return Collections.unmodifiableSet(this.repos);
	}
}

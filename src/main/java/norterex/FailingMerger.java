package norterex;

import java.util.List;

/**
 * mergeAll always throws AuthFailureException.
 */
final class FailingMerger implements Merger2 {
	public void mergeAll(GitSvnRepository repo, List idNames) throws AuthFailureException {
		throw new AuthFailureException("Default merger: always fails");
	}
}

/*
 * CommitListMerger whose mergeAll throws AuthFailureException on every call, whatever arguments it
 * gets.
 */
package norterex;

import java.util.List;

final class FailingMerger implements CommitListMerger {
	public void mergeAll(GitSvnRepository repo, List idNames) throws AuthFailureException {
		throw new AuthFailureException("Default merger: always fails");
	}
}

/*
 * Merges a list into a repository; NO_OP's mergeAll throws AuthFailureException.
 */
package norterex;

import java.util.List;

public interface CommitListMerger {

	public void mergeAll(GitSvnRepository repo, List idNames) throws AuthFailureException;


	public static final CommitListMerger NO_OP = new FailingMerger();
}

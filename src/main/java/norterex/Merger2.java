package norterex;

import java.util.List;

public interface Merger2 {

	public void mergeAll(GitSvnRepository repo, List idNames) throws AuthFailureException;


	/**
	 * Despite the name, every mergeAll call on this instance throws.
	 */
	public static final Merger2 NO_OP = new FailingMerger();
}

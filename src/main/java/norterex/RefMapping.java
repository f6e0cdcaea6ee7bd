package norterex;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * What a push sends: which local refs go to which remote refs, and how new branches are treated.
 */
public interface RefMapping {
	/**
	 * Local ref to remote ref (CommitRef to CommitRef; a null value pushes to the same name), or
	 * null to push all "matching" branches.
	 */
	@Nullable
	Map getRefs();

	/**
	 * Whether pushed branches without a tracked branch get the pushed remote branch as tracked
	 * branch.
	 */
	boolean isConfigureTracking();

	/**
	 * Whether branches unknown to the SVN repository are created there as new branches.
	 */
	boolean isPushAsNew();
}

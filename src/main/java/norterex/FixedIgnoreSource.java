/*
 * Acts as a status cache that reports no properties for any branch or revision and always returns
 * the same fixed set as unchanged paths; opening and closing do nothing.
 */
package norterex;

import java.util.Set;

class FixedIgnoreSource extends StatusCacheBase {

	final Set ignoredPaths;
	final SvnCommitTask context;

	FixedIgnoreSource(SvnCommitTask context, Set ignored) {
		this.context = context;
		ignoredPaths = ignored;
	}

	public PropertyMap loadStatus(BranchBinding location, long revisionNumber) {
		return PropertyMap.EMPTY;
	}

	public Set listUnchanged(BranchBinding location, long revisionNumber) {
		return ignoredPaths;
	}

	public void openAll() {
	}

	public void closeAll() {
	}
}

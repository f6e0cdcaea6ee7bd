/*
 * StatusCache that stores nothing: lookups return new empty results and its writer is
 * ChangeRecorder.NO_OP.
 */
package norterex;

import java.util.HashSet;
import java.util.Set;

final class NullStatusCache implements StatusCache {

	/**
	 * A new object on each call, so callers that fill it share no state.
	 */
	public PropertyMap loadStatus(BranchBinding location, long stamp) {
		return new PropertyMap();
	}

	public Set listUnchanged(BranchBinding location, long stamp) {
		return new HashSet();
	}

	public ChangeRecorder getWriter(BranchBinding location) {
		return ChangeRecorder.NO_OP;
	}

	public void openAll() {
		//do nothing
	}

	public void closeAll() {
		//do nothing
	}

}

/*
 * Per-location store of path properties at a revision stamp, plus writers that record changes and
 * can be opened or closed together.
 */
package norterex;

import java.util.Set;

public interface StatusCache {
	
	StatusCache NULL_CACHE = new NullStatusCache();
	
	PropertyMap loadStatus(BranchBinding location, long stamp);

	Set listUnchanged(BranchBinding location, long stamp);
	
	ChangeRecorder getWriter(BranchBinding location);
	
	void openAll();
	
	void closeAll();
}

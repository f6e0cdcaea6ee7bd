/*
 * Partial StatusCache whose writer is always the no-op recorder.
 */
package norterex;

public abstract class StatusCacheBase implements StatusCache {

	public ChangeRecorder getWriter(BranchBinding location) {
		return ChangeRecorder.NO_OP;
	}

}

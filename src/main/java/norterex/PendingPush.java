package norterex;

import java.util.ArrayList;
import java.util.List;

/**
 * One push step of PushPlanner: the commits of a branch from the given history index on, and the
 * steps of other branches that have to be pushed before it.
 */
class PendingPush {
	final RefName branch;
	final int index;
	final List<PendingPush> dependencies = new ArrayList<PendingPush>();

	PendingPush(RefName branch, int index) {
		this.branch = branch;
		this.index = index;
	}
}

/*
 * Parent combiner that ignores its inputs and always returns a one-element list holding the stored
 * commit.
 */
package norterex;

import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.lib.ObjectId;

class SingleCommitMerger implements ParentCombiner {
	final ObjectId objectId;
	final LogEntryEditor owner;

	SingleCommitMerger(LogEntryEditor owner, ObjectId objectId) {
		this.owner = owner;
		this.objectId = objectId;
	}

	public List combine(CommitHash left, CommitHash right, List parents) {
		return Collections.singletonList(CommitHash.of(objectId));
	}
}

/*
 * Pairs a resolved object id, stored as a CommitId copy, with the TreeRef it was resolved from.
 */
package norterex;

import org.eclipse.jgit.lib.ObjectId;

import org.jetbrains.annotations.NotNull;

public class ResolvedTree {

	private final CommitId id;
    private final TreeRef treeRef;

	public ResolvedTree(@NotNull ObjectId objectId, @NotNull TreeRef treeRef) {
		if (objectId == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		if (treeRef == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
		this.id = new CommitId(objectId);
		// WORKING and INDEX are refused because they name no stored tree; HEAD, refs and commits
		// are accepted.
		Assert.check(treeRef != TreeRef.WORKING && treeRef != TreeRef.INDEX, "Working and index trees have no id");
		this.treeRef = treeRef;
	}

	public CommitId getId() {
		return this.id;
	}

}

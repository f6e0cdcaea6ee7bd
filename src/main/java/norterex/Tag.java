/*
 * Describes one tag: the tag ref, the id of the tag object, the commit the tag points at, and a
 * target ref that falls back to the tag ref. All four fields are non-null after construction, so
 * none of the getters can throw their null checks.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class Tag implements RepoRefs {
	private final CommitId objectId;
	private final CommitId commitId;
	private final CommitRef tagRef;
	private final CommitRef targetRef;

	public Tag(@NotNull CommitId objectId, @NotNull CommitId commitId, @NotNull CommitRef tagRef, CommitRef targetRef) {
		if (objectId == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		if (commitId == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
		if (tagRef == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
		// Only refs for which isTag holds are accepted.
		Assert.check(tagRef.isTag());
		this.objectId = objectId;
		this.commitId = commitId;
		this.tagRef = tagRef;
		// When no target is given, the tag ref takes its place, so getWorkTree always has a value.
		this.targetRef = targetRef != null ? targetRef : tagRef;
	}

	/**
	 * Returns the commit id, not the tag object id; getObjectId returns the tag object id.
	 */
	public @NotNull CommitId getHead() {
		CommitId commitId = this.commitId;
		if (commitId == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return commitId;
	}

	public @NotNull CommitRef getIndex() {
		CommitRef tagRef = this.tagRef;
		if (tagRef == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return tagRef;
	}

	public CommitRef getWorkTree() {
		CommitRef targetRef = this.targetRef;
		if (targetRef == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return targetRef;
	}

	public CommitId getObjectId() {
		return this.objectId;
	}

	public String toString() {
		// Prints as the word tag followed by the ref's short name.
		return "tag " + this.tagRef.getShortName();
	}
}

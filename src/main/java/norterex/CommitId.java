/*
 * Wraps a JGit ObjectId as an immutable commit id that can be hashed and ordered, and whose string
 * form is the id's hex name.
 */
package norterex;

import org.eclipse.jgit.lib.ObjectId;

import org.jetbrains.annotations.NotNull;

public final class CommitId implements Comparable {
	private final ObjectId id;

	public CommitId(String str) {
		// The check fails for null or for any string that isn't a full object id in hex.
		Assert.check(str != null && ObjectId.isId(str));
		this.id = ObjectId.fromString(str);
	}

	public CommitId(ObjectId objectId) {
		if (objectId == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		// Copies the id so that a mutable id passed in can't change this one, and the check
		// demands that the copy be exactly ObjectId.
		ObjectId copy = objectId.copy();
		Assert.check(copy.getClass() == ObjectId.class);
		this.id = copy;
	}

	public int compareCommit(CommitId that) {
		return this.id.compareTo(that.id);
	}

	public int hashCode() {
		return this.id.hashCode();
	}

	public boolean equals(Object that) {
		if (that == null || that.getClass() != getClass()) {
			return false;
		}
		return this.id.equals(((CommitId) that).id);
	}

	public String toString() {
		return getName();
	}

	public ObjectId getId() {
		return this.id;
	}

	public String getName() {
		return this.id.name();
	}

	@Override
	public int compareTo(Object o) {
		return compareCommit((CommitId) o);
	}
}

/*
 * Immutable status of one working-tree entry: a state plus staged, dirty and assumed flags.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class WorkingTreeStatus {
	private final boolean staged;
	private final boolean dirty;
	private final boolean assumed;

	private final WorkingTreeState type;

	/**
	 * Two nulls are equal and a null against a non-null is not; otherwise all four fields must
	 * match.
	 */
	public static boolean equalEntries(final WorkingTreeStatus e1, final WorkingTreeStatus e2) {
		if (e1 == null) {
			return e2 == null;
		} else if (e2 == null) {
			return false;
		} else {
			return
				Comparisons.equal(e1.type, e2.type)
					&& Comparisons.equal(e1.staged, e2.staged)
					&& Comparisons.equal(e1.dirty, e2.dirty)
					&& Comparisons.equal(e1.assumed, e2.assumed);
		}
	}

	public WorkingTreeStatus(@NotNull final WorkingTreeState type, final boolean staged, final boolean dirty, final boolean assumed) {
		this.type = type;
		this.staged = staged;
		this.dirty = dirty;
		this.assumed = assumed;
	}

	@Override
	public String toString() {
		// The flags are left out, so two statuses that print the same can still differ under
		// equalEntries.
		return "type=" + this.type;
	}

	public WorkingTreeState getType() {
		return this.type;
	}

	public boolean isStaged() {
		return this.staged;
	}

	public boolean isDirty() {
		return this.dirty;
	}

	public boolean isAssumed() {
		return this.assumed;
	}
}

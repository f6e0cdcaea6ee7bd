/*
 * A local branch ref with its head commit, plus a tracking flag and an optional tracked branch
 * that can both be set after construction.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class LocalBranch extends AbstractRefPair {

	/**
	 * tracking and trackedBranch are set independently; nothing here keeps them in step.
	 */
	private boolean tracking;
	private AbstractRefPair trackedBranch;

	public LocalBranch(@NotNull CommitId head, @NotNull CommitRef branchRef, CommitRef targetRef, boolean tracking) {
		super(head, branchRef, targetRef);
		if (head == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		if (branchRef == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
		// Only refs for which isBranch holds are accepted, so remote or tag refs fail here.
		Assert.check(branchRef.isBranch());
		this.tracking = tracking;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("local branch ").append(getIndex().getShortName())
				.append(" (");
		// The text is chosen by whether a tracked branch is present, not by the tracking flag.
		if (this.trackedBranch != null) {
			sb.append("tracked branch ").append(this.trackedBranch.getIndex().getShortName());
		} else {
			sb.append("no tracked branch");
		}
		sb.append(")");
		return sb.toString();
	}

	public boolean isTracking() {
		return tracking;
	}

	public void setTracking(boolean tracking) {
		this.tracking = tracking;
	}

	public AbstractRefPair getTrackedBranch() {
		return trackedBranch;
	}

	public void setTrackedBranch(AbstractRefPair abstractRefPair) {
		this.trackedBranch = abstractRefPair;
	}
}

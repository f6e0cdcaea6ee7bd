/*
 * A remote-tracking branch: a head commit plus a ref that must satisfy isRemote.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class RemoteBranch extends AbstractRefPair implements RemoteLabeled {

	public RemoteBranch(@NotNull CommitId head, @NotNull CommitRef branchRef, CommitRef targetRef) {
		super(head, branchRef, targetRef);
		if (head == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		if (branchRef == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
		Assert.check(branchRef.isRemote());
	}

	@Override
	public String label() {
		// The label is the ref's remote name, passed through Assert.check, so
		// GitConfigSnapshot.findRemote can match it to the GitRemote of that name.
		return (String) Assert.check(getIndex().getRemoteName());
	}

	@Override
	public String toString() {
        return "remote branch " + getIndex().getShortName();
    }
}

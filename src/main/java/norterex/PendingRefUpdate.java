package norterex;

/**
 * What one branch of an SVN push goes to: the branch binding on the SVN side and the remote it
 * belongs to.
 */
final class PendingRefUpdate {
	final BranchBinding ref;
	final VcsType store;

	PendingRefUpdate(BranchBinding ref, VcsType store) {
		this.ref = ref;
		this.store = store;
	}
}

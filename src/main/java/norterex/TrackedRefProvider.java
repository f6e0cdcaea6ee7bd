package norterex;

/**
 * BranchConfig returns its remote ref, SvnBranchMapping its target; either may be null.
 */
public interface TrackedRefProvider {
	CommitRef getRef();
}

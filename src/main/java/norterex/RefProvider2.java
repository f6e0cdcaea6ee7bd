package norterex;

/**
 * BranchConfig returns its remote ref, RefMapping2 its target; either may be null.
 */
public interface RefProvider2 {
	CommitRef getRef();
}

/*
 * Immutable value grouping a source VCS type, a branch ref and a recursion flag.
 */
package norterex;

class BranchSpec {
	final VcsType source;
	final RefName branch;
	final boolean recursive;

	BranchSpec(VcsType source, RefName branch, boolean recursive) {
		this.source = source;
		this.branch = branch;
		this.recursive = recursive;
	}
}

/*
 * Rejects every path; matches returns false whatever its arguments.
 */
package norterex;

final class NonePathFilter extends PathFilter {
	@Override
	public boolean matches(BranchBinding target, String pathName, boolean isDir) {
		return false;
	}
}

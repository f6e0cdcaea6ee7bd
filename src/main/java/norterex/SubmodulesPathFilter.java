/*
 * Matches only the exact path .gitsvnextmodules, not that name inside a subdirectory.
 */
package norterex;

final class SubmodulesPathFilter extends PathFilter {
	
	@Override
	public boolean matches(BranchBinding target, String pathName, boolean isDir) {
		return ".gitsvnextmodules".equals(pathName);
	}
}

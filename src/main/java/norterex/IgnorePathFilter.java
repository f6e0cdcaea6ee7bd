/*
 * Matches any path whose last segment is .gitignore, directories included.
 */
package norterex;

final class IgnorePathFilter extends PathFilter {
	@Override
	public boolean matches(BranchBinding target, String pathName, boolean isDir) {
		return ".gitignore".equals(PathUtils.getLastSegment(pathName));
	}
}

/*
 * Matches any path whose last segment is .gitattributes, whatever the directory flag.
 */
package norterex;

final class AttributesPathFilter extends PathFilter {
	@Override
	protected boolean matches(BranchBinding target, String pathName, boolean isDir) {
		return ".gitattributes".equals(PathUtils.getLastSegment(pathName));
	}
}

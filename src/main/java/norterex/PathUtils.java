package norterex;

import java.util.Iterator;
import java.util.StringTokenizer;

import org.tmatesoft.svn.core.internal.util.SVNPathUtil;

public class PathUtils {

	public static String getParentPath(String path) {
		if (path.length() == 0) {
			return "";
		}
		// Example: "a/b/c" gives "a/b", and a path with no '/' gives "".
		int last = path.lastIndexOf("/");
		if (last == -1) {
			return "";
		}
		return path.substring(0, last);
	}

	/**
	 * True when child lies strictly below parent, for example "a/b" under "a", but not "ab" under
	 * "a". Equal paths give true only when allowEqual is false. A child ending in '/' never
	 * counts.
	 */
	public static boolean isAncestor(String child, String parent, boolean allowEqual) {
		if (child.length() < parent.length()) {
			return false;
		}
		if (parent.length() == 0) {
			return child.length() != 0 || !allowEqual;
		}
		if (!child.startsWith(parent)) {
			return false;
		}
		if (child.length() == parent.length()) {
			return !allowEqual; // equal
		} else {
			int pos;
			if (parent.endsWith("/")) {
				// A parent with a trailing '/' is matched through that slash, so "a/b" lies under
				// "a/".
				pos = parent.length() - 1;
			} else {
				pos = parent.length();
			}
			if (child.charAt(pos) == '/' && child.charAt(child.length() - 1) != '/') {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Returns the number of segments in a path. Null and the empty path are 0 segments. "disposition" is one segment.
	 * "disposition/subfolder" is 2 segments.
	 */
	public static int countSegments(String path) {
		if (path == null) {
			return 0;
		}
		int length = path.length();
		if (length == 0) {
			return 0;
		}
		int result = 1;
		// Every '/' counts, so "/a" and "a/" each give 2.
		for (int i = 0; i < length; i++) {
			char c = path.charAt(i);
			if (c == '/') {
				result++;
			}
		}
		return result;
	}

	// Generates prefixes at path segments
	public static Iterable<String> getPathPrefixes(String path, int nSegmentsToRemove, boolean returnRoot) {
		int length = path.length();
		int prefixEnd = 0;
		if (nSegmentsToRemove > 0) {
			int nSegments = 0;
			// length + 1 lies past the end, so nothing is yielded unless a cut is found below.
			prefixEnd = length + 1;
			for (int i = 0; i < length; i++) {
				char c = path.charAt(i);
				if (c == '/') {
					nSegments++;
				}
				if (nSegments == nSegmentsToRemove) {
					prefixEnd = i;
					break;
				}
			}
			// Exactly nSegmentsToRemove segments: only the full path can be produced, and only
			// when returnRoot is true.
			if (nSegments == nSegmentsToRemove - 1) {
				prefixEnd = length;
			}
		}
		return new PathPrefixes(prefixEnd, length, returnRoot, path);
	}

	/**
	 * for "a/b/c" and "a/b/d" returns 2, for "a/b" and "" returns 0, for "a/b" and "/a/c" returns 0
	 */
	public static int countCommonSegments(String path1, String path2) {
		int l1 = path1.length();
		int l2 = path2.length();
		if (l1 == 0 || l2 == 0) {
			return 0;
		}
		int nSegments = 0;
		for (int i = 0; i < l1 && i < l2; i++) {
			char ch = path1.charAt(i);
			if (ch != path2.charAt(i)) {
				return nSegments;
			} else if (ch == '/') {
				if (i < l1 - 1 && i < l2 - 1) {
					nSegments++;
				}
			}
		}
		// A run with no mismatch counts its last segment too when that segment is whole in both.
		// "a/b" against "a/b" gives 2.
		if (l1 != l2 && path1.charAt(Math.min(l1, l2) - 1) != '/'
				&& (l1 > l2 ? path1.charAt(l2) : path2.charAt(l1)) != '/') {
			return nSegments;
		}
		return nSegments + 1;
	}

	/**
	 * 0 means empty string.
	 */
	public static String truncateToDepth(String path, int nSegments) {
		// Example: "a/b/c" at depth 2 gives "a/b". A depth beyond the path's segment count returns
		// the whole path.
		if (nSegments == 0) {
			return "";
		}
		int count = 0;
		int l = path.length();
		for (int i = 0; i < l; i++) {
			char ch = path.charAt(i);
			if (ch == '/') {
				if (i < l - 1) {
					count++;
				}
			}
			if (count == nSegments) {
				return path.substring(0, i);
			}
		}
		return path;
	}

	public static String stripLeadingSlash(String path) {
		if (path == null)
			return null;
		if (path.length() == 0)
			return path;
		// A non-empty path must start with '/'.
		SvnDiagnostics.check(path.charAt(0) == '/');
		return path.substring(1);
	}

	public static boolean isRelated(String path1, String path2) {
		return isAncestor(path1, path2, false) || isAncestor(path2, path1, false);
	}

	public static String joinPaths(String parentPath, String childPath) {
		if (parentPath == null || parentPath.length() == 0) {
			return childPath;
		}
		if (childPath == null || childPath.length() == 0) {
			return parentPath;
		}
		// No slash normalisation is done, so "a/" joined with "b" gives "a//b".
		return parentPath + "/" + childPath;
	}

	public static String getLastSegment(String path) {
		if (path.length() == 0) {
			return "";
		}
		int last = path.lastIndexOf("/");
		if (last == -1) {
			return path;
		}
		// A trailing '/' gives "".
		return path.substring(last + 1);
	}

	public static String getRelativePath(String parent, String child) {
		if (child == null || child.length() == 0) {
			SvnDiagnostics.check(child == null || child.length() == 0);
			return "";
		}
		if (child.equals(parent)) {
			return "";
		}
		if (parent == null || parent.length() == 0) {
			return child;
		}
		String parentWithSlash = parent + "/";
		if (!child.startsWith(parentWithSlash)) {
			// Null means child is not under parent. Equal paths give "" above.
			return null;
		}
		return child.substring(parent.length() + 1, child.length());
	}

	public static String relativize(String parent, String child) {
		SvnDiagnostics.check(isAncestor(child, parent, false));
		if (parent == null || parent.length() == 0) {
			return child;
		}
		if (parent.length() == child.length()) {
			return "";
		}
		return child.substring(parent.length() + 1);
	}

	public static String getSegmentAfter(String path, String parent) {
		SvnDiagnostics.check(isAncestor(path, parent, true));
		// Example: "a/b/c" after "a" gives "b". An empty parent gives the first segment.
		int start = parent.length() == 0 ? 0 : parent.length() + 1;
		int end = path.indexOf("/", start);
		if (end == -1) {
			end = path.length();
		}
		return path.substring(start, end);
	}

	public static Iterable<String> getPathSegments(String path) {
		return new PathSegments(path);
	}

	/**
	 * Paths match when they have the same segment count and each pair of segments could match a
	 * common string.
	 */
	public static boolean segmentsMatch(String a, String b) {
		if (countSegments(a) != countSegments(b)) {
			return false;
		}

		Iterable<String> it1 = getPathSegments(a);
		Iterable<String> it2 = getPathSegments(b);
		Iterator<String> iterator1 = it1.iterator();
		Iterator<String> iterator2 = it2.iterator();

		while (iterator1.hasNext() && iterator2.hasNext()) {
			if (!wildcardOverlap(iterator1.next(), iterator2.next())) {
				return false;
			}
		}
		return true;
	}


	public static boolean matchesWildcard(final String wildcardCandidate,
			final String sourceString) {
		if (wildcardCandidate.length() == 0)
			return sourceString.length() == 0;
		// Tokens are matched left to right, each search starting after the previous match.
		// Example: "a*c" matches "abc". A candidate made only of '*' yields no token and matches
		// any source.
		final StringTokenizer st = new StringTokenizer(wildcardCandidate, "*", false);

		/*
		 * -1 is a special value meaning that we're trying to match the first token of the wc candidate and the matched
		 * substring must start at the beginning of the string. One exception to this is the case where the wc
		 * candidate starts with a *, in which case we can start the search at the beginning of the string; we set the
		 * starting pos for this case to 0.
		 */
		int startingPos = -1;
		if (wildcardCandidate.charAt(0) == '*') {
			startingPos = 0;
		}

		String wctoken = null;
		while (st.hasMoreTokens()) {
			wctoken = st.nextToken();
			final int tokenInputStringIdx = sourceString.indexOf(wctoken, startingPos);
			if (tokenInputStringIdx == -1)
				return false;

			if (startingPos == -1 && tokenInputStringIdx != 0)
				return false;
			startingPos = tokenInputStringIdx + wctoken.length();
		}
		if (wctoken == null)
			return true;
		SvnDiagnostics.requireNonNull(wctoken);
		// Without a trailing '*', the last token must sit at the end of the source.
		if (!wildcardCandidate.endsWith("*")) {
			if (!sourceString.endsWith(wctoken))
				return false;
		}

		return true;
	}

	public static String getTail(String path) {
		return SVNPathUtil.tail(path);
	}

	public static String dropLastSegment(String path) {
		return SVNPathUtil.removeTail(path);
	}

	public static boolean matchesWildcardPath(String wildcardFullPath, String concreteFullPath) {
		// Only a whole "*" segment acts as a wildcard here. split drops trailing empty strings, so
		// "a/b/" and "a/b" have the same count.
		String[] wcSegments = wildcardFullPath.split("/");
		String[] targetSegments = concreteFullPath.split("/");

		if (wcSegments.length != targetSegments.length) {
			return false;
		}
		int n = wcSegments.length;
		for (int i = 0; i < n; i++) {
			if (wcSegments[i].equals(targetSegments[i])) {
				continue;
			}
			if (wcSegments[i].equals("*")) {
				continue;
			}
			return false;
		}
		return true;
	}

	/**
	 * Determines if two wildcard tokens overlap, where wildcard characters are "*". E.g., in the case of a* and *b, a
	 * string such as axxb would match both patterns. A pattern such as a* and b does not overlap.
	 */
	private static boolean wildcardOverlap(String wctoken1, String wctoken2) {
		if ("*".equals(wctoken1) || "*".equals(wctoken2)) {
			return true;
		}
		if (wctoken1.equals(wctoken2)) {
			return true;
		}

		int splatIndex1 = wctoken1.indexOf('*');
		String wctoken1prefix = splatIndex1 == -1 ? wctoken1 : wctoken1.substring(0, splatIndex1);
		int splatIndex2 = wctoken2.indexOf('*');
		String wctoken2prefix = splatIndex2 == -1 ? wctoken2 : wctoken2.substring(0, splatIndex2);
		if (splatIndex1 == -1 && splatIndex2 == -1) {
			return false;
		}
		// A literal token overlaps exactly when it matches the other pattern.
		if (splatIndex1 == -1) {
			return matchesWildcard(wctoken2, wctoken1);
		}
		if (splatIndex2 == -1) {
			return matchesWildcard(wctoken1, wctoken2);
		}
		if (!wctoken1prefix.startsWith(wctoken2prefix) && !wctoken2prefix.startsWith(wctoken1prefix)) {
			return false;
		}
		splatIndex1 = wctoken1.lastIndexOf('*');
		String wctoken1suffix = splatIndex1 == -1 ? wctoken1 : wctoken1.substring(splatIndex1 + 1);
		splatIndex2 = wctoken2.lastIndexOf('*');
		String wctoken2suffix = splatIndex2 == -1 ? wctoken2 : wctoken2.substring(splatIndex2 + 1);
		if (!wctoken1suffix.endsWith(wctoken2suffix) && !wctoken2suffix.endsWith(wctoken1suffix)) {
			return false;
		}

		return true;
	}

}

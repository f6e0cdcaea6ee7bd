/*
 * Holds Subversion mergeinfo as a map from source path to SVNMergeRangeList, either parsed from a
 * property value or built up by recordMerge. It can union two such maps and print them back with
 * one path per line. Each instance has a root path that prefixes recorded branch paths, and merge
 * checks that both sides share the same root.
 */
package norterex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNMergeRangeList;
import org.tmatesoft.svn.core.internal.util.SVNMergeInfoUtil;

public class MergeInfo {

	private final String rootPath;
	private String text;
	private Map mergeRanges;

	/**
	 * Returns null both for null text and for text the SVNKit parser rejects, so callers cannot
	 * tell those two cases apart.
	 */
	public static MergeInfo parse(String rootPath, String text) {
		if (text == null) {
			return null;
		}
		try {
			Map svnMergeRanges = new HashMap();
			SVNMergeInfoUtil.parseMergeInfo(new StringBuffer(text), svnMergeRanges);
			return new MergeInfo(rootPath, svnMergeRanges);
		} catch (SVNException e) {
			// Do nothing
		}
		return null;

	}

	public MergeInfo() {
		this("");
	}
	
	public MergeInfo(String rootPath) {
		this.rootPath = rootPath;
		mergeRanges = new HashMap();
	}

	private MergeInfo(String rootPath, Map ranges) {
		this.rootPath = rootPath;
		this.mergeRanges = ranges;	
	}

	/**
	 * Each entry prints as path, colon, ranges and a newline; entry order follows the HashMap and
	 * is not fixed.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		Set paths = mergeRanges.keySet();
		for (Iterator iter = paths.iterator(); iter.hasNext();) {
			String path = (String) iter.next();
			sb.append(path);
			sb.append(":");
			SVNMergeRangeList ranges = (SVNMergeRangeList) mergeRanges.get(path);
			sb.append(ranges.toString());
			sb.append('\n');
		}
		return sb.toString();
	}

	public Map<String, SVNMergeRangeList> getMergeRanges() {
		return mergeRanges;
	}

	/**
	 * Returns the root path, not mergeinfo text.
	 */
	public String getText() {
		return rootPath;
	}

	/**
	 * Subversion merge ranges exclude their start revision, so startRevision - 1 is stored:
	 * recordMerge(b, 10, 12) adds range 9-12, which Subversion reads as revisions 10 to 12.
	 */
	public void recordMerge(BranchBinding branch, long startRevision, long endRevision) {
		String path = "/" + PathUtils.joinPaths(rootPath, branch.getLocalPattern());
		SVNMergeRangeList range = (SVNMergeRangeList) mergeRanges.get(path);
		if (range == null) {
			SVNMergeRangeList newRange = new SVNMergeRangeList(startRevision - 1, endRevision, true);
			mergeRanges.put(path, newRange);
		} else {
			range.pushRange(startRevision - 1, endRevision, true);
		}
	}

	/**
	 * Unions the other object's ranges into this map in place and returns this. A path found only
	 * on the other side is copied with dup, and a path found on both sides is replaced by SVNKit's
	 * merged list.
	 */
	public MergeInfo merge(MergeInfo info) {
		try {
			SvnDiagnostics.check(rootPath.equals(info.rootPath));

			Map lhsMergeRanges = mergeRanges;
			Map rhsMergeRanges = info.mergeRanges;

			Set paths = new HashSet();
			paths.addAll(lhsMergeRanges.keySet());
			paths.addAll(rhsMergeRanges.keySet());
			for (Iterator iter = paths.iterator(); iter.hasNext();) {
				String path = (String) iter.next();
				SVNMergeRangeList lhsRange = (SVNMergeRangeList) lhsMergeRanges.get(path);
				SVNMergeRangeList rhsRange = (SVNMergeRangeList) rhsMergeRanges.get(path);
				if (lhsRange == null) {
					lhsMergeRanges.put(path, rhsRange.dup());
				} else {
					try {
						if (rhsRange != null) {
							lhsRange = lhsRange.merge(rhsRange);
						}
						lhsMergeRanges.put(path, lhsRange);
					} catch (SVNException e) {
						throw AppException.wrap(e);
					}
				}
			}
			return this;
		} catch (Throwable e) {
			// An SVNException from merging is wrapped in AppException and then rethrown unchanged
			// through sneakyThrow.
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}

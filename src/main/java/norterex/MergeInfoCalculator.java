/*
 * Computes Subversion merge info for a Git merge commit from the commits reachable through its
 * second and later parents. walkCommitHistory lists those commits that carry SVN metadata. For
 * each of them, mergeInfoBetween records the merge-side revisions missing from the first parent's
 * history, and readMergeInfo adds the svn:mergeinfo property fetched from the SVN repository at
 * that commit's revision. The results are folded into one MergeInfo. filterMergeInfo then rewrites
 * each path's range list with mergeAdjacentRanges, using that branch's revision numbers.
 * getMergeInfo returns null for a commit with fewer than two parents or when no root branch is
 * bound.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.revwalk.RevCommit;
import org.tmatesoft.svn.core.ISVNDirEntryHandler;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNMergeRange;
import org.tmatesoft.svn.core.SVNMergeRangeList;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.SVNRepository;

import lombok.SneakyThrows;

public class MergeInfoCalculator {

	private final GitSvnRepository repository;
	//Private access to the Remote for this Git repository
	private final SvnRemote svnContext;
	/**
	 * Commit whose merge info getMergeInfo computes; it is parsed afresh on each call.
	 */
	private final CommitHash headCommitId;
	/**
	 * Only tested for null: without it no merge info is produced.
	 */
	private final BranchBinding rootBranch;

	
	/**
	 * Joins neighbouring ranges when the first entry of preserveTags above the previous range's
	 * end is at or after the next range's start. With no such entry the ranges stay apart. Both
	 * the ranges and preserveTags must be ascending, because tagi only moves forward. Example:
	 * [1-3],[5-7] with tags {10} gives [1-7]. With tags {4}, or with no tags, both ranges are
	 * kept.
	 */
	public static SVNMergeRangeList mergeAdjacentRanges(SVNMergeRangeList in, long[] preserveTags) {
		
		SVNMergeRange[] in2 = in.getRanges();
		ArrayList<SVNMergeRange> result = new ArrayList<SVNMergeRange>();

		SVNMergeRange lastRange = null;
		int tagi = 0;
		for (SVNMergeRange currentRange : in2) {
			if (lastRange == null) {
				lastRange = currentRange;
			} else {
				// Skips the entries at or below the end of the range built so far; tagi is never
				// reset.
				for (;tagi<preserveTags.length &&
						preserveTags[tagi] <= lastRange.getEndRevision();tagi++)
					;
				if (tagi<preserveTags.length &&
						preserveTags[tagi] >= currentRange.getStartRevision()) {
					// The joined range runs from the earlier start to the later end and is marked
					// inheritable.
					lastRange = new SVNMergeRange(
							lastRange.getStartRevision(), currentRange.getEndRevision(),
							true);
				} else {
					result.add(lastRange);
					lastRange = currentRange;
				}
			}
		}
		// lastRange is null only when the input has no ranges, which yields an empty list.
		if (lastRange != null)
			result.add(lastRange);
		return SVNMergeRangeList.fromCollection(result);
	}
	
	public MergeInfoCalculator(GitSvnRepository d, SvnRemote h, 
			 			   BranchBinding rootBranch,
			 			   CommitHash headCommitId) {
		this.repository = d;
		this.svnContext = h;
		this.headCommitId = headCommitId;
		this.rootBranch = rootBranch;
	}

	public MergeInfo getMergeInfo() {
		RevCommit headCommit = repository.parseCommit(headCommitId);
		return computeMergeInfo(headCommit);
	}

	/**
	 * Rewrites each path's range list in place and returns the same object. Keys must start with
	 * '/' and, when a context path is set, lie under it; otherwise the checks in PathUtils fail.
	 */
	public MergeInfo filterMergeInfo(MergeInfo mergeInfo) {
		if (mergeInfo == null)
			return null;
		
		Map<String, SVNMergeRangeList> mergeRanges = mergeInfo.getMergeRanges();
		SvnLayout layout = svnContext.getConfig().getRefSpecs();
		for (Map.Entry<String, SVNMergeRangeList> entry : mergeRanges.entrySet()) {
			String contextPath = mergeInfo.getText();
			String path = PathUtils.stripLeadingSlash(entry.getKey());
			if (contextPath != null) {
				path = PathUtils.relativize(contextPath, path);
			}
			BranchBinding substitutePathB = layout.findSourceSpec(path);
			// The revision numbers of the branch bound to that path act as the preserveTags for
			// joining ranges.
			long[] tags = svnContext.createBranch(substitutePathB.toRef()).getRevisionNumbers();
			entry.setValue(mergeAdjacentRanges(entry.getValue(),tags));
			
		}
		return mergeInfo;
	}
	
	// Collects the merge info contributed by the merged parents of a merge commit
	@SneakyThrows
	private MergeInfo computeMergeInfo(RevCommit commit) {
		// A commit with fewer than two parents is not a merge and has no merge info.
		if (commit.getParentCount()<=1)
			return null;
		
		// There are no branch setting to instantiate MergeInfo
		if (rootBranch==null) {
			return null;
		}
		
		MergeInfo parentMI = null;
		RevCommit first = null;
		
		RevCommit[] parents = commit.getParents();
		// Find the merge info
		first = parents[0];
		final List<RevCommit> walkCommitHistory = walkCommitHistory(parents);
		for (RevCommit parent : walkCommitHistory) {
			MergeInfo cmi;
			try {
				cmi = mergeInfoBetween(first, parent);
				parentMI=filterMergeInfo(parentMI);
			} catch (IOException e) {
				throw AppException.wrap(e);
			}
			// Each source creates the accumulator lazily, rooted at the remote's root-relative
			// path, so a walk that finds nothing yields null.
			if (cmi != null) {
				if (parentMI == null)
					parentMI = new MergeInfo(svnContext.getRootRelativePath());
				parentMI = parentMI.merge(cmi);
			}
			// Also folds in the svn:mergeinfo already recorded in SVN at this commit's revision.
			cmi = readMergeInfo(svnContext, parent);
			if (cmi != null) {
				if (parentMI == null)
					parentMI = new MergeInfo(svnContext.getRootRelativePath());
				parentMI = parentMI.merge(cmi);
			}
		}
		return filterMergeInfo(parentMI);
	}

	// Reads the svn:mergeinfo property of the SVN revision recorded in the commit's metadata
	@SneakyThrows
	private MergeInfo readMergeInfo(SvnRemote svnContext, RevCommit c) {
		final String message = c.getFullMessage();
		
		try {
			// A commit message without metadata raises ConfigException, which is caught below as
			// "no merge info".
			final CommitLocation parseMetadata = MetadataCodec.DEFAULT.parseMetadata(message);
			RemoteRefPair remoteForPath =  
					repository.findRemoteForPath(parseMetadata.getReposRoot());
			// A repository root that maps to no remote contributes nothing.
			if (remoteForPath==null)
				return null;
			SVNProperties dirProps = new SVNProperties();
			final SVNRepository openRepository = svnContext.openRepository(true);
			try {
				// A null entry handler fetches only the directory's properties, at the ref's local
				// pattern and the commit's revision, into dirProps.
				openRepository.getDir(remoteForPath.getRef().getLocalPattern(), 
						parseMetadata.getRevision(), 
						dirProps, 
						(ISVNDirEntryHandler)null);
			} catch (SVNException e) {
				throw AppException.wrap(e);
			}
			SVNPropertyValue propertyValue = dirProps.getSVNPropertyValue(SVNProperty.MERGE_INFO);
			if (propertyValue==null)
				return null;
			return MergeInfo.parse(svnContext.getRootRelativePath(),
								   propertyValue.getString());
		} catch (ConfigException e) {
			// Ignore no metadata
			return null;
		}
	}

	private List<RevCommit> walkCommitHistory(RevCommit[] parents) {
		final DepthFirstCommitWalk commitWalker = new DepthFirstCommitWalk(repository);
		try {
			List<RevCommit> result = new ArrayList<RevCommit>();
			//Start walking the history from the parents in parent #2 to #n
			for (int i=1;i<parents.length;i++) {
				commitWalker.addStartId(CommitHash.of(parents[i]));
			}
			commitWalker.setAscending(false);
			//Limit results to SVN metadata found
			commitWalker.setFilter(new ContextCommitFilter(repository));
			for (Object o : commitWalker) {
				RevCommit c = (RevCommit) o;
				// Commits are compared by id, so a commit reached through several parents is
				// listed once; contains is linear, so this loop is quadratic.
				if (c!=null && !result.contains(c))
					result.add(repository.parseCommit(CommitHash.of(c)));
			}
			return result;
		} finally {
			// The finally block closes the walker even when parsing a commit fails.
			commitWalker.close();
		}
	}
	
	private MergeInfo mergeInfoBetween(RevCommit first,
			RevCommit latest) throws IOException {
		
		// Identical commits have no revisions between them.
		if (first.getId().equals(latest.getId()))
			return null;

		// Create a mergeinfo to be reversed
		MergeInfo backwardsMI = new MergeInfo(svnContext.getRootRelativePath());
		
		final List<RevCommit> lateHistory = CommitUtils.listHistory(repository, first);
		final List<RevCommit> mergeHistory = CommitUtils.listHistory(repository, latest);
		boolean found = false;
		// Walks the merge side's history until it reaches a commit also in the first parent's
		// history. Each earlier commit adds a single-revision range for its branch.
		for (RevCommit all : mergeHistory) {
			for (RevCommit ours : lateHistory) {
				if (all.getId().equals(ours.getId())) {
					found=true;
					break;
				}
			}
			if (found)
				break;
			
			CommitLocation metadata;
			try {
				// parseMetadata may throw ConfigException without declaring it
				if (false) {
					throw (ConfigException) null;
				}
				metadata = MetadataCodec.DEFAULT.parseMetadata(all.getFullMessage());
			} catch (ConfigException e) {
				// One commit without metadata, or with an unmapped root (below), discards the
				// whole result as null.
				return null;
			}
			RemoteRefPair remoteForPath =  
					repository.findRemoteForPath(metadata.getReposRoot());
			if (remoteForPath==null)
				return null;
			backwardsMI.recordMerge(remoteForPath.getRef(), metadata.getRevision(), metadata.getRevision());
		}
		//Reverse merge info
		for (Map.Entry<String, SVNMergeRangeList> ranges : backwardsMI.getMergeRanges().entrySet()) {
			final List<SVNMergeRange> rangesAsList = ranges.getValue().getRangesAsList();
			Collections.reverse(rangesAsList);
			ranges.setValue(SVNMergeRangeList.fromCollection(rangesAsList));
		}
		return backwardsMI;
	}
}

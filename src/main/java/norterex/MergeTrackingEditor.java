/*
 * Watches directory property changes and, for each svn:mergeinfo value, works out which git
 * commits were fully merged into the target commit, adding their ids to the inherited result set.
 * Each mergeinfo line is mapped to a tracked branch through the root URL and a remote lookup, and
 * each of its revision ranges becomes a pair of commits on that branch's index. The newest such
 * commit per line is kept only if it meets three conditions. It must lie outside the target's
 * history. Every commit between it and its merge base with the target must be covered by a range
 * or be a merge or empty commit. No other kept commit may be its ancestor or descendant.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevSort;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.revwalk.filter.RevFilter;
import org.tmatesoft.svn.core.SVNPropertyValue;

import lombok.SneakyThrows;

public class MergeTrackingEditor extends AbstractHistoryEditor {

	/**
	 * When non-empty, mergeinfo paths must start with "/" + prefix, and that slash and prefix are
	 * cut off before the branch URL is built.
	 */
	private final String prefix;

	public MergeTrackingEditor(DeltaEditor delegate, GitSvnRepository gitRepo, SvnRemote settings, String prefix) {
		super(delegate, gitRepo, settings);
		this.prefix = prefix;
	}

	@Override
	public void changeDirProperty(String name, SVNPropertyValue value) {
		// Nothing is collected unless repository.isDone() returns true.
		if( !repository.isDone() ) return;
		// A null value, as for a deleted property, carries no merges and is ignored.
		if (value != null && "svn:mergeinfo".equals(name)) {
			List<RevCommit> commits = findMergedCommits(value.getString());
			for (RevCommit revCommit : commits) {
				resultIds.add(CommitHash.of(revCommit.toObjectId()));
			}			
		}
	}

	@SneakyThrows
	private List findMergedCommits(String mergeInfo) {
		// svn:mergeinfo holds one source per line, as path:ranges, for example
		// /branches/x:10-12,15.
		String[] parts = mergeInfo.split("\n");
		List<RevCommit> allMerges = new ArrayList<RevCommit>();
		ObjectId toId = getTargetObjectId();
		// Without a target commit there is nothing to compare against, so the result is empty.
		if( toId==null ) return new ArrayList();

		RevWalk rw = new RevWalk(repositoryContext.getRepository());
		try {
			CommitWalk commitFinder = new CommitWalk(rw);
			RevCommit target = rw.lookupCommit(toId);
			Map<RevCommit, List<ObjectId>> fromMap = new HashMap<RevCommit, List<ObjectId>>();
			Map<RevCommit, List<ObjectId>> toMap = new HashMap<RevCommit, List<ObjectId>>();
			boolean keepOn = true;
			for (String part : parts) {
				if( !keepOn ) break;
				int p = part.indexOf(':');
				if (p != -1) {
					String name = part.substring(0, p);
					String revinfo = part.substring(p + 1);
					String[] revisions = revinfo.split(",");
					List<ObjectId> fromRevs = new ArrayList<ObjectId>();
					List<ObjectId> toRevs = new ArrayList<ObjectId>();
					
					if( prefix.length()>0 ) {
						// Example: with prefix proj, the line /proj/branches/x keeps /branches/x
						// after prefix.length()+1 characters are cut.
						if( !name.startsWith("/"+prefix) ) continue;
						name = name.substring(prefix.length()+1);
					}
					
					// A line whose URL maps to no known remote is skipped.
					SvnUrl url = SvnUrl.parseEncoded(branchCache.getRootUrl().toString()+name);
					RemoteRefPair ref = repositoryContext.findRemoteForPath(url);
					if( ref!=null ) {
						CommitIndex indexer = branchCache.createBranch(ref.getRef().toRef());

						long highestRev = -1;
						ObjectId bestFromId = null;

						for (String revision : revisions) {
							if( !keepOn ) break;
							int q = revision.indexOf('-');
							long start, end;
							// A single revision N is the range N-N, and N-M gives start N and end
							// M.
							if( q==-1 ) {
								start = end = parseRevision(revision);
							} else {							
								end = parseRevision(revision.substring(q+1));
								start = parseRevision(revision.substring(0, q));
							}
							// A range counts only if both lookups return a commit. The pair later
							// bounds a walk that marks the range's commits as merged.
							ObjectId fromId = indexer.findCommitBetween(end, start);
							ObjectId toId1 = indexer.getCommitInRange(start, end);
							if( fromId!=null ) {
								if( toId1!=null) {
									toRevs.add(toId1);
									fromRevs.add(fromId);
									// The range with the highest end picks the commit that stands
									// for this line. For ranges 10-12 and 15, the commit found for
									// 15 is chosen.
									if( highestRev<end ) {
										highestRev = end;
										bestFromId = fromId;
									}
								} 
							}
						}
						if( highestRev!=-1 ) {
							RevCommit mergedCommit = rw.lookupCommit(bestFromId);
							// The from and to lists stay parallel, so each range's two commits
							// share an index.
							fromMap.put(mergedCommit, fromRevs);
							toMap.put(mergedCommit, toRevs);
							allMerges.add(mergedCommit);
						}
					}									
				}
			}

			// Collect the merged commits that are not reachable from the target
			List<RevCommit> left = new ArrayList<RevCommit>();
			left.addAll(allMerges);
			List<RevCommit> stillLeft = new ArrayList();
			Set<RevCommit> shouldRemove = new HashSet<RevCommit>();
			do {
				commitFinder.reset();
				commitFinder.setFilter(RevFilter.ALL);
				commitFinder.setSort(RevSort.TOPO);
				commitFinder.addUninteresting(target);
				for (RevCommit mergedwith : left) {
					commitFinder.addStart(mergedwith);
				}
				// Each pass moves the first commit yielded by the walk into shouldRemove if it is
				// a remaining merge commit. shouldRemove therefore ends up holding the merge
				// commits outside the target's history.
				RevCommit lastIncludedCommit = commitFinder.next();
				// An empty walk means every remaining merge commit is already in the target's
				// history.
				if( lastIncludedCommit==null ) break;
				stillLeft.clear();
				for (RevCommit mergedwith : left) {
					if( lastIncludedCommit.equals(mergedwith) ) {
						shouldRemove.add(lastIncludedCommit);
						continue;
					} else {
						stillLeft.add(mergedwith);
					}
				}
				left = stillLeft;
				stillLeft = new ArrayList();
			} while( left.size()>0 );

			// Find the most recent common ancestor between each merged into commit and the target.
			List<RevCommit> needToCheck = new ArrayList();

			for (RevCommit mergedwith : allMerges) {
				// Only merge commits outside the target's history are examined.
				if( !shouldRemove.contains(mergedwith) ) continue;
				
				commitFinder.reset();
				commitFinder.addStart(mergedwith);
				commitFinder.addStart(target);
				commitFinder.setFilter(RevFilter.MERGE_BASE);
				// The merge base is the first commit yielded under the MERGE_BASE filter. Without
				// one the histories share nothing, and the commit is skipped.
				RevCommit firstIncludedCommit = commitFinder.next();
				if( firstIncludedCommit==null ) continue;

				rw.reset();
				rw.setRevFilter(RevFilter.ALL);
				rw.markStart(mergedwith);
				rw.markUninteresting(firstIncludedCommit);
				// Starts as every commit reachable from the merged commit but not from the merge
				// base.
				Set<ObjectId> notMergedCompletely = new HashSet<ObjectId>();

				for (Iterator iterator = rw.iterator(); iterator.hasNext();) {
					RevCommit revCommit = (RevCommit) iterator.next();
					notMergedCompletely.add(revCommit);
				}
				
				// Remove the commits covered by each merged revision range
				for( int i=0; i<toMap.get(mergedwith).size(); i++ ) {
					ObjectId startRev = toMap.get(mergedwith).get(i);
					ObjectId endRev = fromMap.get(mergedwith).get(i);
					rw.reset();
					rw.markStart(rw.lookupCommit(endRev));
					rw.markUninteresting(rw.lookupCommit(startRev));	
					for (Iterator iterator = rw.iterator(); iterator.hasNext();) {
						RevCommit revCommit = (RevCommit) iterator.next();
						notMergedCompletely.remove(revCommit);
					}
					// The walk excludes the lower bound itself, so it is removed separately to
					// count as merged too.
					notMergedCompletely.remove(startRev);
				}
				
				boolean hasNonMergeCommit = false;
				for (Iterator iterator = notMergedCompletely.iterator(); iterator.hasNext();) {
					ObjectId objectId = (ObjectId) iterator.next();
					// A commit that cannot be parsed, or that has no parent, cannot be shown to be
					// merged, so the whole candidate is rejected.
					RevCommit parsedCommit = repositoryContext.parseCommit(CommitHash.of(objectId));
					if( parsedCommit==null ) {
						hasNonMergeCommit = true;
						break;
					}
					if( parsedCommit.getParents().length==0 ) {
						hasNonMergeCommit = true;
						break;
					}
					// Merge commits, and single-parent commits whose tree equals the parent's, add
					// no content of their own and need no covering range.
					if( parsedCommit.getParents().length>=2 ) {						
						iterator.remove();
					} else {
						// If Tree hasn't changed, this is not an actual commit.
						RevCommit parentCommit = repositoryContext.parseCommit(CommitHash.of(parsedCommit.getParents()[0]));
						if( parentCommit==null ) {
							hasNonMergeCommit = true;
							break;
						}
						if( parentCommit.getTree().equals(parsedCommit.getTree()) ) {
							iterator.remove();
						}
					}
				}
				// A candidate is kept only when every uncovered commit has been dismissed as a
				// merge or empty commit.
				if( !hasNonMergeCommit && notMergedCompletely.size()<=0 ) {
					needToCheck.add(mergedwith);
				}
			}

			List<RevCommit> stillToCheck = new ArrayList();

			// Drop commits that are an ancestor or a descendant of another commit in this list
			for (RevCommit suspect : needToCheck) {
				// Example: if A is an ancestor of B, comparing A with B yields merge base A, and
				// comparing B with A yields it again, so both are dropped.
				boolean blocked = false;
				for (RevCommit canBlockIt : needToCheck) {
					if( suspect.equals(canBlockIt) ) continue;
					rw.reset();
					rw.markStart(suspect);
					rw.markStart(canBlockIt);
					rw.setRevFilter(RevFilter.MERGE_BASE);
					for (Iterator iterator = rw.iterator(); iterator.hasNext();) {
						RevCommit rc = (RevCommit) iterator.next();
						if( suspect.toObjectId().equals(rc) || canBlockIt.toObjectId().equals(rc) ) {
							// one of the two commits is an ancestor of the other
							blocked = true;
							break;
						} 
						rw.markUninteresting(rc);
					}
				}
				if( blocked ) continue;
				stillToCheck.add(suspect);
			}

			return stillToCheck;
		} finally {
			// Releases the walk's resources even when a lookup throws.
			rw.dispose();
		}
	}
		
}

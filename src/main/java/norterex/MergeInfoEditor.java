/*
 * Reads a branch's svn:mergeinfo property during a fetch and turns its ranges into Git commits
 * that are appended to resultIds as extra parents, which CommitEditor reads through getChanges.
 * parseMergeLine picks one start commit per mergeinfo line, and collectMergedCommits keeps those
 * not reachable from the target. The history check drops candidates whose history leaves the
 * recorded ranges before meeting the target's history, and filterNonMergeBases drops candidates
 * related by ancestry to another candidate. changeDirProperty sets baseId before parsing, and
 * collectMergedCommits depends on it.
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

public class MergeInfoEditor extends AbstractHistoryEditor {

	private ObjectId baseId;
	/**
	 * Mergeinfo paths must start with "/" plus this prefix, which is then stripped; an empty
	 * prefix accepts every path.
	 */
	private String pathPrefix;
	
	public MergeInfoEditor(
			DeltaEditor repository, 
			GitSvnRepository repositoryContext,
			SvnRemote branchCache, 
			String pathPrefix) {
		super(repository, repositoryContext, branchCache);
		this.pathPrefix = pathPrefix;
	}
	
	@Override
	public void openEntry(BranchBinding branch, String path, long revision) {
		// No head is used here, so only a copy-source commit can become a parent.
		clearState();
		fromId = null;
		toId = resolveTargetId(targetState, branch);
	}

	@Override
	public void openRevision(BranchBinding branch, long revision) {
		clearState();
		// A branch added or replaced in this revision gets no head id; otherwise the head is used,
		// including when the change table has no entry for the branch.
		fromId = isMergeable(targetState, branch) ? 
				resolveHeadId(branch) : null;
		toId = resolveTargetId(targetState, branch);
	}

	@Override
	public void changeDirProperty(String name, SVNPropertyValue value) {
		// Mergeinfo is read only after repository.isDone() is true, the value is present and a
		// target commit exists; otherwise the property is ignored.
		if (!repository.isDone()) {
			return;
		}
		if (value == null) {
			return;
		} else if (!"svn:mergeinfo".equals(name)) {
			return;
		}
		baseId = getTargetObjectId();
		if (baseId == null) {
			return;
		}
		parseMergeInfo(value.getString(), repositoryContext, branchCache);
	}

	@SneakyThrows
	protected void parseMergeInfo(
			String content, 
			GitSvnRepository repositoryContext,
			SvnRemote branchCache) {
		String[] paths = content.split("\n");
		ObjectId targetId = getTargetObjectId();
		if (targetId == null) {
			return;
		}
		RevWalk walker = new RevWalk(repositoryContext.getRepository());

		try {
			RevCommit ancestorCommit = walker.parseCommit(targetId);

			// Find corresponding commits
			Map endIds = new HashMap();
			Map startIds = new HashMap();
			Set known = new HashSet();
			// known receives every commit listed for any range, even ranges whose start or end
			// commit was not found.
			List sources = collectCommits(repositoryContext, branchCache, paths, walker, endIds, startIds, known);

			// Collect merged commits
			List candidates = new ArrayList();
			collectMergedCommits(walker, sources, candidates);

			// Ensure all commits are known
			List out = new ArrayList();
			List ancestors = CommitUtils.listHistory(repositoryContext, ancestorCommit);
			// A candidate is kept when each commit in its history list, up to the first one also
			// in the target's history, is among the known range commits; reaching a shared commit
			// ends the check and keeps the candidate.
			for (Iterator iter = candidates.iterator(); iter.hasNext();) {
				RevCommit candidate = (RevCommit) iter.next();
				List commits = CommitUtils.listHistory(repositoryContext, candidate);
				boolean dupes = false;
				boolean known2 = true;
				for (Iterator jter = commits.iterator(); jter.hasNext();) {
					RevCommit commit1 = (RevCommit) jter.next();
					for (Iterator kter = ancestors.iterator(); kter.hasNext();) {
						RevCommit commit2 = (RevCommit) kter.next();
						if (commit1.getId().equals(commit2.getId())) {
							dupes = true;
							break;
						}
					}
					if (dupes) {
						break;
					}
					if (!known.contains(commit1)) {
						known2 = false;
						break;
					}					
				}
				if (known2) {
					out.add(candidate);
				}
			}

			// Keep only commits that are not a merge base with another candidate
			List bases = new ArrayList();
			filterNonMergeBases(walker, out, bases);

			for (Iterator iter = bases.iterator(); iter.hasNext();) {
				RevCommit object = (RevCommit) iter.next();
				resultIds.add(CommitHash.of(object.toObjectId()));
			}
		} finally {
			walker.dispose();
		}
	}

	private boolean isMergeable(SvnRevisionInfo info, BranchBinding branch) {
		boolean result = true;
		ChangedEntry entry = info.getRepository().getEntry(branch.getLocalPattern());
		if (entry != null) {
			result = !entry.isAdded() && !entry.isReplaced();				
		}
		return result;
	}

	@SneakyThrows
	private void filterNonMergeBases(RevWalk walker, List candidates, List out) {
		for (Iterator iter = candidates.iterator(); iter.hasNext();) {
			RevCommit object = (RevCommit) iter.next();
			// Clears walk flags left on these objects by earlier walks before the walker is
			// reused.
			object.reset();
		}
		for (Iterator iter = candidates.iterator(); iter.hasNext();) {
			RevCommit commit1 = (RevCommit) iter.next();
			boolean isBase = false;
			for (Iterator jter = candidates.iterator(); jter.hasNext();) {
				RevCommit commit2 = (RevCommit) jter.next();
				if (commit1.equals(commit2)) {
					continue;
				}
				// For each ordered pair a fresh MERGE_BASE walk runs; a base other than the pair
				// is marked uninteresting and the walk goes on, while a base equal to either
				// commit flags commit1 so it is not output.
				walker.reset();
				walker.markStart(commit1);
				walker.markStart(commit2);
				walker.setRevFilter(RevFilter.MERGE_BASE);
				for (Iterator kter = walker.iterator(); kter.hasNext();) {
					RevCommit next = (RevCommit) kter.next();
					if (!commit1.toObjectId().equals(next) && 
							!commit2.toObjectId().equals(next)) {
						walker.markUninteresting(next);
					} else {
						isBase = true;
						break;
					}
				}
			}
			if (!isBase) {
				out.add(commit1);
			}
		}
	}

	@SneakyThrows
	private void collectMergedCommits(RevWalk walker, List sources, List out) {
		// Walk from the source start points, marking the base and visited commits uninteresting
		walker.reset();
		walker.setRevFilter(RevFilter.ALL);
		walker.sort(RevSort.TOPO);
		for (Iterator iter = sources.iterator(); iter.hasNext();) {
			RevCommit commit = (RevCommit) iter.next();
			commit.reset();
			walker.markStart(commit);
		}
		// Sources reachable from baseId are excluded, every returned commit is marked
		// uninteresting too, and sources are added in topological order.
		walker.markUninteresting(walker.lookupCommit(baseId));
		for (Iterator iter = walker.iterator(); iter.hasNext();) {
			RevCommit commit = (RevCommit) iter.next();
			walker.markUninteresting(commit);
			if (sources.contains(commit)) {
				out.add(commit);
			}
		}
	}

	private List collectCommits(
			GitSvnRepository repositoryContext, 
			SvnRemote branchCache, 
			String[] paths,
			RevWalk walker, 
			Map endIds, 
			Map startIds, 
			Set all) {
		List sources = new ArrayList();
		for (int i = 0; i < paths.length; i++) {
			String path = paths[i];
			parseMergeLine(repositoryContext, branchCache, walker, endIds, startIds, sources, path, all);
		}
		return sources;
	}

	private void parseMergeLine(
			GitSvnRepository repositoryContext, 
			SvnRemote branchCache, 
			RevWalk walker, 
			Map endIds, 
			Map startIds, 
			List startPoints, 
			String revs, 
			Set all) {
		// Parses one mergeinfo line of the form "path:ranges"
		int ix = revs.indexOf(':');
		String branchPath = revs.substring(0, ix);
		String range = revs.substring(ix + 1);
		String[] ranges = range.split(",");
		List starts = new ArrayList();
		List ends = new ArrayList();
		// With prefix "proj", "/proj/trunk" becomes "/trunk", and any path that does not start
		// with "/proj" is skipped.
		if (pathPrefix.length() > 0) {
			if (!branchPath.startsWith("/" + pathPrefix)) {
				return;
			}
			branchPath = branchPath.substring(pathPrefix.length() + 1);
		}
		// The source path is appended to the remote's root URL and must resolve to a known remote
		// branch; otherwise the line is ignored.
		String branchURL2 = branchCache.getRootUrl().toString() + branchPath;
		SvnUrl url = SvnUrl.parseEncoded(branchURL2);
		RemoteRefPair pair = repositoryContext.findRemoteForPath(url);
		if (pair == null) {
			return;
		}
		CommitIndex index = branchCache.createBranch(pair.getRef().toRef());
		long lastRevision = -1;
		ObjectId lastSource = null;
		for (int i = 0; i < ranges.length; ++i) {
			String se = ranges[i];
			// A trailing asterisk marks a non-inheritable range and is dropped, so "5-7" gives
			// start 5 and end 7, and "9*" gives start and end 9.
			if (se.endsWith("*")) {
				se = se.substring(0, se.length() - 1);
			}
			int jx = se.indexOf('-');
			long endRev;
			long startRev;
			if (jx == -1) {
				startRev = Integer.parseInt(se);
				endRev = startRev;
			} else {
				endRev = Integer.parseInt(se.substring(jx + 1));
				startRev = Integer.parseInt(se.substring(0, jx));
			}
			// findCommitBetween takes the end revision first; a range where either lookup fails is
			// skipped but has already added its commits to all.
			ObjectId source = index.findCommitBetween(endRev, startRev);
			ObjectId target = index.getCommitInRange(startRev, endRev);
			all.addAll(index.listCommits(startRev, endRev));
			if (source == null || target == null) {
				continue;
			}
			ends.add(target);
			starts.add(source);
			// The source of the range with the highest end revision becomes this line's start
			// point; for "/trunk:5-7,9" that is the commit found for 9.
			if (lastRevision < endRev) {
				lastRevision = endRev;
				lastSource = source;
			}
		}
		// If no range had both commits found, this line adds no start point.
		if (lastRevision == -1) {
			return;
		}
		RevCommit lastCommit = walker.lookupCommit(lastSource);
		startIds.put(lastCommit, starts);
		endIds.put(lastCommit, ends);
		startPoints.add(lastCommit);
	}

}

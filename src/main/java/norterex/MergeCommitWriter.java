/*
 * Builds a merge as a short list of commits and hands it to a CommitListMerger. The first commit
 * is based on the original, with an empty message and every suffix commit as a parent. Each merged
 * commit is then rewritten onto the suffix commit at the same index. mergeAll receives that list,
 * and the result is whatever HEAD resolves to afterwards.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.CommitBuilder;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;

public class MergeCommitWriter {


	public static CommitHash createMergeCommit(GitSvnRepository d, RevCommit original, 
								   List<CommitHash> suffix, 
								   List<CommitHash> mergedCommits,
								   CommitListMerger merger) throws AppException {
		
		// Suffix and merged commits are paired by index, so both lists must be the same length.
		SvnDiagnostics.assertEqual(suffix.size(), mergedCommits.size());
		final int size = suffix.size();
		ObjectId[] parents = 
				new ObjectId[size];
		List<CommitHash> history = new ArrayList<CommitHash>();
		
		for (int i=0;i<size;i++) {
			parents[i] = suffix.get(i).getId();
		}
		
		CommitBuilder builder = CommitUtils.toCommitBuilder(original);
		builder.setParentIds(parents);
		builder.setMessage("");
		
		// add commit that commits the results
		history.add(d.writeCommit(builder));

		// add all the parents to be merged
		for (int i=0;i<size;i++) {
			CommitBuilder pBuilder = CommitUtils.toCommitBuilder(d.parseCommit(mergedCommits.get(i)));
			// setParentId leaves the rewritten commit with exactly one parent, suffix commit i,
			// and drops its own parents.
			pBuilder.setParentId(parents[i]);
			history.add(d.writeCommit(pBuilder));
		}
		if (history.size()==0)
			throw new AppException("Empty commits list");
		// The history list holds the rewritten original first, then one re-parented commit per
		// suffix entry, in suffix order.
		merger.mergeAll(d,history);
		// The commit HEAD resolves to after mergeAll.
		return d.resolveCommit(RefName.HEAD_REF);
	}

}

/*
 * Finds renames and copies between two trees. A recursive TreeWalk over the old and new tree ids
 * feeds JGit's RenameDetector, and each rename or copy is stored under its new path. The walk and
 * detector are reused across calls and reset at the start of each one.
 */
package norterex;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.diff.DiffEntry.ChangeType;
import org.eclipse.jgit.diff.RenameDetector;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.treewalk.TreeWalk;

public class RenameScanner {

	/**
	 * Reused by each scan and reset with the two new trees at the start of every call.
	 */
	private final TreeWalk walk;
	private final RenameDetector renameDetector;

	public static RenameScanner open(GitRepository repository) {
		TreeWalk walk = new TreeWalk(repository.getRepository());
		walk.setRecursive(true);
		RenameDetector detector = new RenameDetector(repository.getRepository());
		return new RenameScanner(walk, detector);
	}

	private RenameScanner(TreeWalk walk, RenameDetector renameDetector) {
		this.walk = walk;
		this.renameDetector = renameDetector;
	}

	public CommitResults scan(ObjectId oldId, ObjectId newId) throws BaseException {
		Map map = new HashMap();
		try {
			walk.setRecursive(true);
			try {
				// Tree 0 is the old side and tree 1 the new side, which decides which paths
				// DiffEntry reports as old and which as new.
				walk.reset(new ObjectId[]{oldId, newId});
			} catch (IOException e) {
				throw new BaseException(e);
			}
			List scan = DiffEntry.scan(walk);
			// Clears the entries from the previous scan, so they aren't paired with this scan's
			// entries.
			renameDetector.reset();
			renameDetector.addAll(scan);
			for (DiffEntry diffEntry : renameDetector.compute()) {
				ChangeType changeType = diffEntry.getChangeType();
				// Adds, deletes and modifications are dropped; only detected renames and copies
				// are kept.
				if (changeType == ChangeType.RENAME || changeType == ChangeType.COPY) {
					RepoPath pathRef = RepoPath.of(diffEntry.getOldPath());
					RepoPath pathRef2 = RepoPath.of(diffEntry.getNewPath());
					double score = ((double) diffEntry.getScore()) / 100.0d;
					// Keyed by new path, so a later entry for the same new path replaces an
					// earlier one.
					map.put(pathRef2, new RenameEntry(pathRef, score, changeType == ChangeType.COPY));
				}
			}
			return new CommitResults(map);
		} catch (IOException e2) {
			throw new BaseException(e2);
		} finally {
			// Frees the walk's reader after each scan; a released reader can be used again.
			walk.release();
		}
	}
}

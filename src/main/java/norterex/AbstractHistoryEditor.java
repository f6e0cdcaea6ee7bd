/*
 * Works out two Git commits for each branch revision being fetched: the branch's current head, and
 * the commit at the copy source when the branch was copied in that revision. Both openRevision and
 * openEntry clear earlier state and recompute the two ids from targetState, so setListener must
 * supply the revision info first. resultIds starts empty here, subclasses fill it, and getChanges
 * hands out the live list. getTargetObjectId lets subclasses pick whichever of the two ids exists.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.ObjectId;

public abstract class AbstractHistoryEditor extends AbstractEditor implements SvnRevisionEditor {

	protected final DeltaEditor repository;
	protected final GitSvnRepository repositoryContext;
	protected final SvnRemote branchCache;
	protected SvnRevisionInfo targetState;

	/**
	 * toId holds the copy-source commit and fromId the branch head; getRevision returns fromId and
	 * getBaseRevision returns toId.
	 */
	protected CommitHash toId;
	protected CommitHash fromId;
	protected List resultIds;

	public AbstractHistoryEditor(
			DeltaEditor repository,
			GitSvnRepository repositoryContext,
			SvnRemote branchCache) {
		super();
		this.repository = repository;
		this.repositoryContext = repositoryContext;
		this.branchCache = branchCache;
		resultIds = new ArrayList<CommitHash>();
		fromId  = null;
		toId = null;
	}

	public void setListener(SvnRevisionInfo listener) {
		targetState = listener;
	}
	
	@Override
	public CommitHash getRevision() {
		return fromId;
	}

	@Override
	public CommitHash getBaseRevision() {
		return toId;
	}

	@Override
	public List getChanges() {
		return resultIds;
	}

	@Override
	public void openRevision(BranchBinding branch, long revision) {
		clearState();
		fromId = resolveHeadId(branch);
		toId = resolveTargetId(targetState, branch);
	}

	@Override
	public void openEntry(BranchBinding branch, String path, long revision) {
		clearState();
		fromId = resolveHeadId(branch);
		toId = resolveTargetId(targetState, branch);
	}

	/**
	 * Yields null unless the change table has an entry under the branch's local pattern whose
	 * copy-from path maps to a configured branch with a commit found for the copy-from revision.
	 */
	protected CommitHash resolveTargetId(SvnRevisionInfo info, BranchBinding branch) {
		ChangedEntry entry = info.getRepository().getEntry(branch.getLocalPattern());
		if (entry == null) {
			return null;
		} 
		String path = entry.getCopyFromPath();
		long revision = entry.getCopyFromRevision();
		return resolveIdAt(path, revision);
	}

	private CommitHash resolveIdAt(String path, long revision) {
		if (path == null) {
			return null;
		}
		SvnLayout layout = branchCache.getConfig().getRefSpecs();
		BranchBinding binding = layout.findAnySpec(path);
		if (binding == null) {
			return null;
		}
		RefName ref = binding.toRef();
		CommitIndex index = branchCache.createBranch(ref);
		ObjectId id = index.findCommitAt(revision, true);
		if (id == null) {
			return null;
		}
		return CommitHash.of(id);
	}

	protected CommitHash resolveHeadId(BranchBinding branch) {
		CommitIndex index = branchCache.createBranch(branch.toRef());
		ObjectId id = index.getHead();
		if (id == null) {
			return null;
		}
		return CommitHash.of(id);
	}

	protected void clearState() {
		fromId = null;
		toId = null;
		resultIds.clear();
	}

	/**
	 * For example "12*" becomes 12; non-digits or values outside int range throw
	 * NumberFormatException.
	 */
	protected long parseRevision(String revision) {
		// Strip trailing asterisk
		if (revision.endsWith("*")) {
			revision = revision.substring(0, revision.length() - 1);
		}
		return Integer.parseInt(revision);
	}

	/**
	 * Prefers the copy-source commit and falls back to the head, so a branch copied in this
	 * revision is read from its source.
	 */
	protected ObjectId getTargetObjectId() {
		if (toId != null) {
			return CommitHash.toObjectId(toId);
		} else if (fromId != null) {
			return CommitHash.toObjectId(fromId);
		} else {
			return null;
		}
	}
}

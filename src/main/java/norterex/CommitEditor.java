/*
 * Turns each fetched Subversion revision of a branch into a Git commit and moves the branch ref to
 * it. Calls run in order: setListener supplies the revision info, openRevision or openEntry sets
 * the branch, targetRevision resets merge tracking, beginEdit writes the tree and the commit, and
 * closeEdit may add one more commit for a branch queued with addRevision. Branch and
 * directory-property events go to the delegate history editor first; its head, copy-source and
 * merge ids are combined by the ParentCombiner into the new commit's parents.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jgit.lib.CommitBuilder;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.TagBuilder;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNPropertyValue;

public class CommitEditor extends AbstractEditor implements SvnTreeEditor {
	
	private final GitSvnRepository repositoryContext;
	private final SvnRemote branchCache;
	private final DeltaEditor repository;
	private final SvnRevisionEditor delegate;

	private ParentCombiner parentsStrategy;
	private SvnRevisionInfo targetState;
	private BranchBinding currentBranch;
	private ObjectListener listener = ObjectListener.NO_OP;
	private CommitHash lastCommitId;
	/**
	 * These three fields hold one queued commit set by addRevision; pendingRevision starts at -1
	 * so no revision matches until addRevision runs.
	 */
	private CommitHash pendingId;
	private BranchBinding pendingBranch;
	private long pendingRevision;
	private long revision;
	/**
	 * Set by beginEdit when it commits the queued branch itself, so closeEdit does not commit that
	 * branch again; targetRevision clears it.
	 */
	private boolean fullyMerged;

	private Collection extraParents;
	
	public CommitEditor(
			DeltaEditor repository, 
			GitSvnRepository repositoryContext,
			SvnRemote branchCache, 
			ParentCombiner strategy,
			SvnRevisionEditor historyEditor) {
		this.repositoryContext = repositoryContext;
		this.branchCache = branchCache;
		this.repository = repository;
		pendingId = null;
		pendingRevision = -1;
		this.parentsStrategy = strategy;
		this.delegate = historyEditor;
	}

	public CommitEditor(
			DeltaEditor repository, 
			GitSvnRepository repositoryContext, 
			SvnRemote branchCache, 
			boolean trackMerges, 
			String branchPath) {
		// Merge tracking keeps both parent sources and follows mergeinfo with MergeTrackingEditor;
		// otherwise preferSecond is used with MergeInfoEditor.
		this(repository, repositoryContext, branchCache, trackMerges ?
				ParentCombiner.keepBoth : 
					ParentCombiner.preferSecond, 
					trackMerges ? 
							new MergeTrackingEditor(repository, repositoryContext, branchCache, branchPath) : 
								new MergeInfoEditor(repository, repositoryContext, branchCache, branchPath));
	}

	public CommitHash getRoot() {
		return lastCommitId;
	}
	
	public void setCallback(ParentCombiner strategy) {
		parentsStrategy = strategy;
	}
	
	public ParentCombiner getCallback() {
		return parentsStrategy;
	}

	public void addRevision(
			BranchBinding branch, 
			CommitHash parent, 
			long revision) {
		pendingId = parent;
		pendingBranch = branch;
		pendingRevision = revision;
	}
	
	public void setRecursive(boolean replaceBranches) {
		repository.setOverwrite(replaceBranches);
	}

	/**
	 * When set, these ids replace the delegate's merge list in buildParentIds.
	 */
	public void setPaths(Collection paths) {
		extraParents = paths;
	}

	@Override
	public void setListener(SvnRevisionInfo listener) {
		delegate.setListener(listener);
		targetState = listener;
		// The queued commit is selected in the delta editor only when the incoming revision equals
		// the one given to addRevision.
		if (pendingId != null) {
			long revision = listener.getRevision();
			if (revision == pendingRevision) {
				repository.selectCommit(pendingId);
			}
		}
	}

	@Override
	public void openEntry(BranchBinding branch, String path, long revision) {
		delegate.openEntry(branch, path, revision);
		currentBranch = branch;
		DiagnosticsLogger logger = SvnDiagnostics.getLogger();
		logger.info("fetching: branch = " + currentBranch.getRemotePattern() 
				+ ", revision = " + targetState.getRevision());
		// Cleared so getRoot reports no commit until beginEdit writes one for this branch.
		lastCommitId = null;
	}

	@Override
	public SVNCommitInfo closeEdit() {
		// Create a pending merge if necessary
		commitPendingMerge();
		return null;
	}

	@Override
	public void targetRevision(long revision) {
		this.revision = revision;
		fullyMerged = false;
	}

	@Override
	public void changeDirProperty(String name, SVNPropertyValue value) {
		delegate.changeDirProperty(name, value);
	}
	
	@Override
	public void openRevision(BranchBinding branch, long revision) {
		delegate.openRevision(branch, revision);
		currentBranch = branch;
		DiagnosticsLogger logger = SvnDiagnostics.getLogger();
		logger.info("fetching: branch = " + currentBranch.getRemotePattern() + ", revision = " + targetState.getRevision());
		lastCommitId = null;
	}

	@Override
	public void beginEdit() {
		// When beginEdit commits the queued branch itself, the branch is marked merged so
		// commitPendingMerge skips it.
		if (currentBranch != null && pendingBranch != null && currentBranch.equals(pendingBranch)) {
			fullyMerged = true;
		}
		delegate.beginEdit();
		// endEdit runs before getObjectId is read; that id becomes the tree of the new commit.
		repository.endEdit();
		CommitHash commitId = CommitHash.of(repository.getObjectId());
		createCommit(commitId);
	}

	private void commitPendingMerge()  {
		// Do nothing if nothing has been merged
		if (pendingRevision != revision || pendingId == null) {
			return;
		}
		// Skip if the pending branch was already committed in this revision
		if (fullyMerged) {
			return;
		}
		// Skip if the pending branch was copied in this revision
		ChangeTable changes = targetState.getRepository();
		for (Iterator iter = changes.getPaths().iterator(); iter.hasNext();) {
			String path = (String) iter.next();
			ChangedEntry entry = changes.getEntry(path);
			if (entry.getCopyFromPath() != null && entry.getName().equals(pendingBranch.getLocalPattern())) {
				return;							
			}
		}
		// Pick pending commit
		currentBranch = pendingBranch;
		// AbstractHistoryEditor and MergeInfoEditor ignore the revision argument and recompute
		// their ids for the queued branch.
		delegate.openRevision(currentBranch, -1);
		delegate.beginEdit();
		// pendingId is passed as the tree id of the new commit.
		createCommit(pendingId);
		currentBranch = null;
	}

	private void createCommit(CommitHash commitId) {

		try {
			// With no tree id, an empty tree is written and used.
			if (commitId == null) {
				Tree tree = new Tree();
				commitId = tree.writeTree(repositoryContext);
			}

			CommitBuilder commit = new CommitBuilder();
			commit.setTreeId(CommitHash.toObjectId(commitId));
			commit.setAuthor(targetState.getAuthorIdent());
			commit.setCommitter(targetState.getAuthorIdent());
			// The message is the revision's formatted info with a trailer naming the branch's
			// local pattern.
			String message = targetState.format(new GitSvnIdTrailer(currentBranch.getLocalPattern()));
			commit.setMessage(message);
			
			ObjectId[] parentIds = buildParentIds();
			commit.setParentIds(parentIds);

			// A null id becomes an AppException, which the catch below rethrows unchanged.
			lastCommitId = repositoryContext.writeCommit(commit);
			if (lastCommitId == null) {
				throw new AppException("Null commit id");
			}

			DiagnosticsLogger logger = SvnDiagnostics.getLogger();
			logger.debug("fetched: hash = " + lastCommitId + ", branch = " + 
					currentBranch.toRef() +  ", revision = " + targetState.getRevision());

			CommitIndex index = branchCache.createBranch(currentBranch.toRef());
			fetchPreviousRevision(currentBranch, index, targetState.getRevision(), parentIds);

			CommitHash refCommit;
			SvnLayout layout = branchCache.getConfig().getRefSpecs();
			BranchBinding master = layout.getFetchSpec();			
			// On the fetch spec's branch with tag processing on, the ref points at an annotated
			// tag named by the ref's short name and carrying the log message; otherwise it points
			// at the commit.
			if (repositoryContext.getBranchIndex().isProcessTags() &&
				master != null && 
				master.matchesLocal(currentBranch.getLocalPattern())) {
				// Create tag for each revision on master
				TagBuilder tag = new TagBuilder();
				tag.setMessage(targetState.getLogMessage());
				tag.setObjectId(lastCommitId.getId(), Constants.OBJ_COMMIT);
				tag.setTagger(commit.getCommitter());
				tag.setTag(currentBranch.toRef().getShortName());
				refCommit = repositoryContext.writeTag(tag);
			} else {
				// Point the ref at the commit itself
				refCommit = lastCommitId;
			}

			RefUpdateOperation op = new RefUpdateOperation(
					repositoryContext, currentBranch.toRef(), refCommit);
			op.runWithFlush(TaskProgressMonitor.NO_OP);
			
			listener.onObject(lastCommitId, currentBranch, targetState.getRevision());

			long revision = targetState.getRevision();
			index.containsCommit(lastCommitId.getId(), revision);

			// Clearing the branch means another beginEdit fails on the null branch unless
			// openRevision or openEntry runs again first.
			currentBranch = null;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	private void fetchPreviousRevision(BranchBinding branch, CommitIndex index, long revision,
			ObjectId[] parentIds) {
		// The lookup starts one below the new revision; -1 means no earlier revision is indexed
		// for this branch.
		long fromRevision = index.countRevisions(revision - 1, 0L);
		if (fromRevision == -1L) {
			return;
		}
		ObjectId previousId = index.findCommitAt(fromRevision, false);
		if (previousId == null) {
			return;
		}
		boolean found = false;
		for (int i = 0; i < parentIds.length; ++i) {
			if (parentIds[i].equals(previousId)) {
				found = true;
			}
		}
		// When the earlier commit is not a parent of the new one, a ref named after the branch ref
		// plus "@" and that revision, for example ending "@41" for revision 41, is pointed at it
		// so it stays reachable.
		if (!found) {
			String refname = currentBranch.toRef().getName();
			RefName tempRef = RefName.fromRefName(
					refname + "@" + fromRevision);
			RefUpdateOperation op = new RefUpdateOperation(repositoryContext, tempRef, CommitHash.of(previousId));
			op.execute(TaskProgressMonitor.NO_OP);
		}
	}

	private ObjectId[] buildParentIds() {
		CommitHash headId2 = delegate.getRevision();
		CommitHash baseId2 = delegate.getBaseRevision();
		List mergeIds;
		// Ids from setPaths are copied into a new list before combining; otherwise the delegate's
		// live list is passed.
		if (extraParents != null) {
			mergeIds = new ArrayList();
			mergeIds.addAll(extraParents);
		} else {
			mergeIds = delegate.getChanges();
		}
		// The combiner returns the parents in order, and each is converted to an ObjectId in that
		// same order.
		List result = parentsStrategy.combine(headId2, baseId2, mergeIds);
		ObjectId[] parentIds = new ObjectId[result.size()];
		int index = 0;
		for (Iterator iter = result.iterator(); iter.hasNext();) {
			CommitHash commit = (CommitHash) iter.next();
			parentIds[index] = CommitHash.toObjectId(commit);
			index++;
		}
		return parentIds;
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}

/*
 * Writes the change between two Git commits to an SVN branch directory in one SVNKit commit, or
 * creates that directory as an SVN copy. execute opens a session, commitRepository picks the base
 * revision and finds which directories already exist, and commitEdits opens the directory chain.
 * commitEdits then either streams a tree diff through SvnCommitWalker or just closes the chain.
 * The process flags read from the branch index at construction decide which property converters
 * wrap both trees. Setters must be called before execute; getNewRevision stays -1 until a commit
 * closes successfully.
 */
package norterex;

import lombok.SneakyThrows;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.lib.ObjectId;
import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.internal.util.SVNMergeInfoUtil;
import org.tmatesoft.svn.core.internal.wc.SVNCancellableEditor;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.diff.SVNDeltaGenerator;
import org.tmatesoft.svn.util.SVNDebugLog;

public class SvnCommitTask extends AbstractRepoTask {
	private final SvnRemote repository;
	private final ObjectId oldId;
	private final ObjectId newId;
	/**
	 * SVN revision the old tree is based on; it is used to check the branch URL, to find existing
	 * parent directories, and to open them when there is no copy source.
	 */
	final long baseRevision;
	private final BranchBinding branch;
	private String commitMessage;
	private boolean abortOnNoChange;
	private SvnUrl svnUrl;
	/**
	 * When this is non-null, execute writes to this binding's path instead of branch's path, and
	 * passes branch as the copy source for addDir.
	 */
	private BranchBinding copyFrom;
	private boolean retryOnConflict;
	private boolean copy;
	private boolean allowExisting;
	/**
	 * Stays -1 until closeEdit returns; it then holds the revision number the server assigned.
	 */
	private long newRevision;
	private boolean handleGitignore;
	private boolean handleGitsvnModules;
	private boolean handleGitattributes;
	private boolean mergeProperties;
	/**
	 * Reset to false before each tree walk and read after it; if it is still false while
	 * abortOnNoChange holds, the transaction is aborted.
	 */
	boolean hasChanges;
	/**
	 * A value of -1 copies from latestRevision, which is the head revision; any other value is
	 * passed to addDir unchanged.
	 */
	private long copyRevision;
	/**
	 * Combined into the branch directory's existing svn:mergeinfo, and applied only in non-copy
	 * commits.
	 */
	private MergeInfo mergeInfo;

	public SvnCommitTask(GitSvnRepository repo, SvnRemote repository, ObjectId oldId, ObjectId newId, BranchBinding branch, long baseRevision) {
		super(repo);
		this.repository = repository;
		this.branch = branch;
		this.oldId = oldId;
		this.newId = newId;
		this.baseRevision = baseRevision;
		// initState reads repository to get the default svnUrl, so the repository field must be
		// assigned before this call.
		initState();
		loadConfig();
		newRevision = -1;
	}

	@Override
	public void execute(TaskProgressMonitor monitor) {
		// The session is rooted at svnUrl, which defaults to the repository root.
		SVNRepository svnRepo = repository.openRepositoryFor(svnUrl, true);
		if (!hasCopySource()) {
			verifyUrlExists(repository, branch);
			commitRepository(svnRepo, branch, null, oldId, newId, monitor);
		} else if (retryOnConflict) {
			// Allows up to 10 attempts. The counter drops before each attempt, so a
			// TreeApplyException on the tenth attempt (nRetries 0), or one that is not retryable,
			// is rethrown. Only openPathChain constructs TreeApplyException with true as its
			// second argument; determineRevision and commitDelta pass false.
			int nRetries = 10;
			boolean conflict;
			do {
				conflict = false;
				try {
					--nRetries;
					// Each attempt gets a new commit editor and reads the head revision again,
					// while reusing the same session.
					commitRepository(svnRepo, copyFrom, branch, oldId, newId, monitor);
				} catch (TreeApplyException e) {
					if (nRetries == 0)
						throw e;
					if (!e.isRetryable())
						throw e;
					conflict = true;
				}
			} while (retryOnConflict && conflict);
		} else {
			commitRepository(svnRepo, copyFrom, branch, oldId, newId, monitor);
		}
	}

	@Override
	protected void validate() {
		SvnDiagnostics.requireNonNull(commitMessage);
		SvnDiagnostics.requireNonNull(repository);
		// In copy mode no tree diff is sent, so the commit ids are optional.
		if (!copy) {
			SvnDiagnostics.requireNonNull(oldId);
			SvnDiagnostics.requireNonNull(newId);
		}
		SvnDiagnostics.requireNonNull(branch);
		SvnDiagnostics.requireNonNull(svnUrl);
		if (copy)
			SvnDiagnostics.requireNonNull(copyFrom);
	}

	public void setAbortOnNoChange(boolean abortOnNoChange) {
		this.abortOnNoChange = abortOnNoChange;
	}

	public void setSvnUrl(SvnUrl svnUrl) {
		this.svnUrl = svnUrl;
	}

	public void setCopyFrom(BranchBinding copyFrom) {
		this.copyFrom = copyFrom;
	}

	public void setCommitMessage(String commitMessage) {
		this.commitMessage = commitMessage;
	}

	public void setRetryOnConflict(boolean retryOnConflict) {
		this.retryOnConflict = retryOnConflict;
	}

	public void setCopy(boolean copy) {
		this.copy = copy;
	}

	public void setAllowExisting(boolean allowExisting) {
		this.allowExisting = allowExisting;
	}

	public long getNewRevision() {
		return newRevision;
	}

	public void setCopyRevision(long copyRevision) {
		this.copyRevision = copyRevision;
	}

	public void setMergeInfo(MergeInfo mergeInfo) {
		this.mergeInfo = mergeInfo;
	}

	private void loadConfig() {
		GitSvnConfig config = repo.getBranchIndex();
		config.load();
		// These flags choose the converters in wrapWithFilters and control isGitSvnModulesFile and
		// isGitignoreFile.
		this.handleGitsvnModules = config.isProcessExternals();
		this.handleGitignore = config.isProcessIgnores();
		this.handleGitattributes = config.isProcessEols();
	}

	private void initState() {
		commitMessage = "";
		// With these defaults an empty change is aborted rather than committed and existing
		// targets are refused. mergeProperties has no setter here, so scanChangedPaths always
		// runs.
		abortOnNoChange = true;
		svnUrl = repository.getRootUrl();
		copyFrom = null;
		retryOnConflict = false;
		copy = false;
		allowExisting = false;
		mergeProperties = true;
		copyRevision = -1;
	}

	@SneakyThrows
	private void verifyUrlExists(SvnRemote remote, BranchBinding branch) {
		String localPath = branch.getLocalPattern();
		// The branch path is resolved under svnUrl and must exist at baseRevision.
		final SvnUrl fullUrl = svnUrl.appendPath(localPath, true);
		if (remote.hasRevision(fullUrl, baseRevision, true))
			return;
		if (hasCopySource())
			return;
		throw new AppException("Cannot commit: SVN URL " + fullUrl + " don't exist in the repository");
	}

	@SneakyThrows
	private SVNCommitInfo commitRepository(SVNRepository svnRepo, BranchBinding twigBranch, BranchBinding copyFrom, ObjectId oldId, ObjectId newId, TaskProgressMonitor monitor) {
		try {
			// latestRevision is the head revision when a copy source is set and baseRevision
			// otherwise; openRoot is based on it.
			final long latestRevision = determineRevision(repository, twigBranch);
			Set newPaths = collectNewPaths(repository, twigBranch, baseRevision, latestRevision);
			final ISVNEditor commitEditor = svnRepo.getCommitEditor(commitMessage, null);
			try {
				return commitEdits(commitEditor, twigBranch, copyFrom, oldId, newId, monitor, newPaths, latestRevision);
			} catch (Throwable t) {
				try {
					commitEditor.abortEdit();
				} catch (SVNException ignored) {
				}
				throw t;
			}
		} catch (SVNException e) {
			throw AppException.wrap(e);
		}
	}

	@SneakyThrows
	private SVNCommitInfo commitEdits(ISVNEditor editor, BranchBinding twigBranch, BranchBinding copyFrom, ObjectId oldId, ObjectId newId, TaskProgressMonitor monitor, Set newPaths, long latestRevision) {
		final SvnEditor deltaEditor = createDeltaEditor(editor);
		openPathChain(deltaEditor, twigBranch, copyFrom, newPaths, latestRevision);
		try {
			final SVNCommitInfo commitInfo;
			if (!copy) {
				// The merge info goes on the branch directory, which openPathChain left open,
				// before any file change.
				updateMergeInfo(deltaEditor, twigBranch);
				commitInfo = commitDelta(oldId, newId, monitor, twigBranch.getLocalPattern(), deltaEditor);
			} else {
				String parentPath = twigBranch.getLocalPattern();
				// Closes one directory per step, walking parentPath upward until it is empty; this
				// closes the chain that openPathChain opened below the root.
				while (parentPath.length() > 0) {
					deltaEditor.closeDir();
					parentPath = PathUtils.getParentPath(parentPath);
				}
				final SVNCommitInfo info = deltaEditor.closeEdit();
				newRevision = info.getNewRevision();
				commitInfo = info;
			}
			return commitInfo;
		} catch (SVNException e) {
			throw AppException.wrap(e);
		} catch (IOException e) {
			throw AppException.wrap(e);
		}
	}

	private void updateMergeInfo(SvnEditor deltaEditor, BranchBinding branch1) throws SVNException, IOException {
		if (mergeInfo == null)
			return;
		// Empty merge info leaves the property untouched.
		if (mergeInfo.toString().length() == 0)
			return;
		SVNProperties props = new SVNProperties();
		SVNRepository svnRepo = repository.openRepository(false);
		try {
			// Only the directory properties are needed; they are read at the latest revision in a
			// separate session that is closed right afterwards.
			svnRepo.getDir(branch1.getLocalPattern(), svnRepo.getLatestRevision(), props, new ArrayList());
		} finally {
			svnRepo.closeSession();
		}
		String oldPropertyValue = props.getStringValue("svn:mergeinfo");
		if (oldPropertyValue == null)
			oldPropertyValue = "";
		String result = SVNMergeInfoUtil.combineMergeInfoProperties(oldPropertyValue, mergeInfo.toString());
		// An empty combined value becomes null, which the SVN editor treats as deleting the
		// property.
		if (result.length() == 0)
			result = null;
		deltaEditor.changeDirProperty("svn:mergeinfo", SVNPropertyValue.create(result));
	}

	private long determineRevision(SvnRemote repository, BranchBinding twigBranch) throws TreeApplyException {
		final long latestRevision;
		latestRevision = baseRevision;
		if (hasCopySource()) {
			// With a copy source the base is the head revision. If the target already exists at
			// head it is refused unless allowExisting is set, and that exception is built with
			// false.
			long headRevision = repository.getLatestRevision(true);
			if (pathExists(repository.openRepository(true), twigBranch.getLocalPattern(), headRevision)) {
				if (!allowExisting)
					throw new TreeApplyException("Branch /" + twigBranch.getLocalPattern() + " already exists", false);
			}
			return headRevision;
		}
		return latestRevision;
	}

	/**
	 * Collects the paths that already exist: each prefix from PathUtils.getPathPrefixes that
	 * exists at baseRevision, plus the branch path itself if it exists at latestRevision.
	 * openPathChain opens these paths and adds all the others.
	 */
	private Set collectNewPaths(SvnRemote repository, BranchBinding twigBranch, long baseRevision, long latestRevision) {
		final Set newPaths = new HashSet();
		String localPattern = twigBranch.getLocalPattern();
		// An empty pattern is the repository root, which openRoot already covers.
		if (localPattern.length() == 0)
			return newPaths;
		SVNRepository svnRepo = repository.openRepository(true);
		for (Iterator<String> it = PathUtils.getPathPrefixes(localPattern, 1, false).iterator(); it.hasNext();) {
			String path = it.next();
			if (pathExists(svnRepo, path, baseRevision))
				newPaths.add(path);
		}
		if (pathExists(svnRepo, localPattern, latestRevision))
			newPaths.add(localPattern);
		return newPaths;
	}

	@SneakyThrows
	private void openPathChain(SvnEditor editor, BranchBinding twigBranch, BranchBinding copyFrom, Set newPaths, long latestRevision) {
		try {
			final String shiftedPath = twigBranch.getLocalPattern();
			editor.targetRevision(-1);
			editor.openRoot(latestRevision);
			if (shiftedPath.length() == 0)
				return;
			for (Iterator<String> it = PathUtils.getPathPrefixes(shiftedPath, 1, false).iterator(); it.hasNext();) {
				String child = it.next();
				long rev = hasCopySource() ? -1 : baseRevision;
				openOrAddDir(newPaths, editor, child, rev);
			}
			if (hasCopySource()) {
				// Reached only with allowExisting set, because determineRevision refuses an
				// existing target otherwise; the old directory is deleted and then replaced.
				if (newPaths.contains(shiftedPath))
					editor.deleteEntry(shiftedPath, latestRevision);
				// Copies from copyFrom's path at copyRevision, or at latestRevision when
				// copyRevision is -1; with copyFrom null this is a plain add. For example,
				// latestRevision 120 and copyRevision 100 copies from r100.
				editor.addDir(shiftedPath, copyFrom == null ? null : copyFrom.getLocalPattern(), copyFrom == null ? -1 : copyRevision != -1 ? copyRevision : latestRevision);
			} else {
				// Without a copy source, latestRevision equals baseRevision.
				editor.openDir(shiftedPath, latestRevision);
			}
		} catch (IOException e) {
			throw AppException.wrap(e);
		} catch (SVNException e) {
			// A missing, non-directory, out-of-date or conflicting node becomes a
			// TreeApplyException built with true, which execute's retry loop may try again; a
			// checksum mismatch is wrapped separately.
			SVNErrorCode err = e.getErrorMessage().getErrorCode();
			if (err == SVNErrorCode.CHECKSUM_MISMATCH)
				throw new WrappedException(e);
			if (err == SVNErrorCode.FS_NOT_DIRECTORY)
				throw new TreeApplyException(e, true);
			if (err == SVNErrorCode.FS_NOT_FOUND)
				throw new TreeApplyException(e, true);
			if (err == SVNErrorCode.FS_TXN_OUT_OF_DATE)
				throw new TreeApplyException(e, true);
			if (err == SVNErrorCode.FS_CONFLICT)
				throw new TreeApplyException(e, true);
			throw AppException.wrap(e);
		}
	}

	private SvnEditor createDeltaEditor(ISVNEditor editor) {
		// The commit editor is first wrapped for cancellation through GitSvnRepository.canceller,
		// then in ForwardingEditor, then in DeferredOpenEditor.
		ISVNEditor canceller = SVNCancellableEditor.newInstance(editor, GitSvnRepository.canceller, SVNDebugLog.getDefaultLog());
		return new DeferredOpenEditor(new ForwardingEditor(canceller));
	}

	@SneakyThrows
	private SVNCommitInfo commitDelta(ObjectId oldId, ObjectId newId, TaskProgressMonitor monitor, final String targetRoot, final SvnEditor deltaEditor) {
		try {
			// The editors may throw IOException and SVNException without declaring them
			if (false) {
				throw (IOException) null;
			}
			if (false) {
				throw (SVNException) null;
			}
			hasChanges = false;
			CommitHash oldHead = CommitHash.of(oldId);
			CommitHash newHead = CommitHash.of(newId);
			NodeHandler oldCursor = toTreeSource(oldHead);
			NodeHandler newCursor = toTreeSource(newHead);
			// Rename detection runs as its own walk over changed entries before the main walk, so
			// renamedFiles and oldIds are complete when SvnCommitWalker receives them.
			RenameTracker renameTracker = diffTrees(oldCursor, newCursor);
			final HashMap renamedFiles = renameTracker.getRenamedPaths();
			final HashMap oldIds = renameTracker.getOldIds();
			if (mergeProperties)
				scanChangedPaths(renamedFiles, oldIds, oldHead, newHead);
			TreeWalker walker = new RenameAwareTreeWalk(repo, renamedFiles);
			walker.reset();
			oldCursor.open();
			newCursor.open();
			// Both wrapped trees share one path filter.
			final StatusCache statusCache = createPathFilter();
			oldCursor = wrapWithFilters(oldCursor, statusCache);
			newCursor = wrapWithFilters(newCursor, statusCache);
			walker.addCursor(oldCursor);
			walker.addCursor(newCursor);
			walker.setFilter(TreeEntryPairFilter.DELEGATE_DIFF);
			walker.setSaveState(true);
			walker.setListener(new SvnCommitWalker(this, targetRoot, walker, deltaEditor, targetRoot, renamedFiles));
			walker.walk();
			try {
				// onDone may throw CancelException without declaring it
				if (false) {
					throw (CancelException) null;
				}
				// A cancel reported here aborts the transaction before the exception is rethrown,
				// so nothing is committed.
				monitor.onDone();
			} catch (CancelException e) {
				deltaEditor.abortEdit();
				throw e;
			}
			// With no changes and abortOnNoChange still true, the edit is aborted and null is
			// returned, which leaves newRevision at -1.
			if (hasChanges || !abortOnNoChange) {
				String parentPath = targetRoot;
				while (parentPath.length() > 0) {
					deltaEditor.closeDir();
					parentPath = PathUtils.getParentPath(parentPath);
				}
				final SVNCommitInfo commitInfo = deltaEditor.closeEdit();
				newRevision = commitInfo.getNewRevision();
				SvnDiagnostics.getLogger().debug("Committed revision " + newRevision);
				monitor.onTaskStart(newRevision, "", true);
				return commitInfo;
			}
			deltaEditor.abortEdit();
			return null;
		} catch (IOException e) {
			throw AppException.wrap(e);
		} catch (SVNException e) {
			// Handles the same codes as openPathChain, but every TreeApplyException here is built
			// with false.
			SVNErrorCode err = e.getErrorMessage().getErrorCode();
			if (err == SVNErrorCode.CHECKSUM_MISMATCH)
				throw new WrappedException(e);
			if (err == SVNErrorCode.FS_NOT_DIRECTORY)
				throw new TreeApplyException(e, false);
			if (err == SVNErrorCode.FS_NOT_FOUND)
				throw new TreeApplyException(e, false);
			if (err == SVNErrorCode.FS_TXN_OUT_OF_DATE)
				throw new TreeApplyException(e, false);
			if (err == SVNErrorCode.FS_CONFLICT)
				throw new TreeApplyException(e, false);
			throw AppException.wrap(e);
		}
	}

	private StatusCache createPathFilter() {
		Set ignoredPaths;
		if (branch == null) {
			ignoredPaths = Collections.emptySet();
		} else {
			// Empty directories recorded in the branch's unhandled log are converted to
			// branch-relative paths and passed to FixedIgnoreSource.
			Set emptyDirs = DumpStreamer.readEmptyDirs(repo.getLayout().getUnhandledLog(branch.toRef()));
			ignoredPaths = new HashSet();
			for (Iterator<String> it = emptyDirs.iterator(); it.hasNext();) {
				String absolutePath = it.next();
				ignoredPaths.add(branch.relativePath(absolutePath));
			}
		}
		return new FixedIgnoreSource(this, ignoredPaths);
	}

	@SneakyThrows
	void assertNoConflict(String file, TreeEntryPair twigPair, final HashMap renamedFiles) {
		// Throws unless at least one of the two entries is absent.
		if (!twigPair.getEntry(0).isAbsent() && !twigPair.getEntry(1).isAbsent())
			throw new AppException("Shouldn't be executed, bug");
	}

	private NodeHandler toTreeSource(CommitHash oldHash) {
		// A null hash yields the empty tree.
		return oldHash == null ? NodeHandler.EMPTY : new EntryTreeEditor(repo, oldHash);
	}

	private void scanChangedPaths(final HashMap renamedFiles, final HashMap oldIds, CommitHash oldId, CommitHash newId) throws AppException {
		Set changedPaths = new HashSet();
		for (Iterator i = renamedFiles.keySet().iterator(); i.hasNext();) {
			Object key = i.next();
			// Marks each prefix of every value in renamedFiles as changed, so that DirectoryRenameDetector
			// visits those directories.
			for (final Iterator<String> it = PathUtils.getPathPrefixes((String) renamedFiles.get(key), 1, false).iterator(); it.hasNext();) {
				final String child = it.next();
				changedPaths.add(child);
			}
		}
		// A second walk over changed entries only, without saved state; DirectoryRenameDetector
		// receives changedPaths, renamedFiles and oldIds.
		TreeWalker walker = new TreeWalker(repo);
		walker.addCursor(toTreeSource(oldId));
		walker.addCursor(toTreeSource(newId));
		walker.setFilter(TreeEntryPairFilter.CHANGED);
		walker.setSaveState(false);
		walker.setListener(new DirectoryRenameDetector(this, changedPaths, renamedFiles, oldIds));
		walker.walk();
	}

	Integer getCountOrZero(String token, final Map oldFiles) {
		// A missing key counts as 0; a value that is not an Integer fails the cast.
		Integer amount = (Integer) oldFiles.get(token);
		return amount == null ? 0 : amount;
	}

	private RenameTracker diffTrees(NodeHandler oldTree, NodeHandler newTree) throws AppException {
		TreeWalker walker = new TreeWalker(repo);
		walker.addCursor(oldTree);
		walker.addCursor(newTree);
		walker.setFilter(TreeEntryPairFilter.CHANGED);
		RenameTracker renameTracker = new RenameTracker(repo);
		// computeRenames runs only after the whole walk has finished.
		renameTracker.walk(walker);
		renameTracker.computeRenames();
		return renameTracker;
	}

	private NodeHandler wrapWithFilters(NodeHandler cursor, final StatusCache pathFilter) {
		// Handlers are added in a fixed order: executable bits, special properties, then the
		// ignore, externals and attribute converters as configured. Each cursor gets its own
		// dispatcher, but both share pathFilter.
		ChangeDispatcher dispatcher = new ChangeDispatcher(pathFilter, ChangeRecorder.NO_OP, branch, baseRevision);
		if (supportsExecutable())
			dispatcher.addHandler(new SvnExecutableProps());
		dispatcher.addHandler(new SpecialPropertyHandler(repo));
		if (handleGitignore)
			dispatcher.addHandler(new SvnIgnoreConverter(repo));
		if (handleGitsvnModules)
			dispatcher.addHandler(new SvnExternalsConverter(repo));
		if (handleGitattributes)
			dispatcher.addHandler(new SvnAttributesConverter(repo));
		return new PrefixedTreeEditor(cursor, dispatcher, "");
	}

	boolean isDifferent(CommitHash a, CommitHash b) {
		return !a.equals(b);
	}

	boolean isGitSvnModulesFile(String child, String parentPath) {
		// Matches only the full path of .gitsvnextmodules directly inside parentPath, and only
		// when externals processing is on.
		return handleGitsvnModules && PathUtils.joinPaths(parentPath, ".gitsvnextmodules").equals(child);
	}

	final boolean isGitignoreFile(String oldName) {
		return handleGitignore && ".gitignore".equals(oldName);
	}

	private boolean hasCopySource() {
		return copyFrom != null;
	}

	/**
	 * Sends newHash's content as a text delta against oldHash's content, using the old content's
	 * digest as the base checksum. With oldHash null, the delta is taken against an empty stream
	 * with no base checksum, as for an added file. Returns the checksum string that sendDelta
	 * produces.
	 */
	String sendFileDelta(SvnEditor commitEditor, String baseRoot, CommitHash oldHash, CommitHash newHash) throws SVNException, IOException {
		try (InputStream newContent = repo.openBlobStream(newHash)) {
			SVNDeltaGenerator deltaGenerator = new SVNDeltaGenerator();
			if (oldHash != null) {
				try (InputStream oldContent = repo.openBlobStream(oldHash)) {
					commitEditor.applyTextDelta(baseRoot, ChecksumUtil.computeDigestOf(repo, oldHash, oldContent));
					return deltaGenerator.sendDelta(baseRoot, oldContent, 0, newContent, new SvnEditorAdapter(commitEditor), true);
				}
			}
			commitEditor.applyTextDelta(baseRoot, null);
			return deltaGenerator.sendDelta(baseRoot, SVNFileUtil.DUMMY_IN, 0, newContent, new SvnEditorAdapter(commitEditor), true);
		}
	}

	final boolean supportsExecutable() {
		// Executable bits need both a detected file mode in the repository and execute support in
		// its file system.
		return repo.isFilemodeDetected() && repo.getRepository().getFS().supportsExecute();
	}

	private void openOrAddDir(final Set newPaths, final SvnEditor editor, final String child, long rev) throws SVNException, IOException {
		// Existing paths are opened at rev; all others are added without copy history.
		if (newPaths.contains(child))
			editor.openDir(child, rev);
		else
			editor.addDir(child, null, -1);
	}

	@SneakyThrows
	private boolean pathExists(SVNRepository repository, String path, long revision) {
		try {
			// SVNRepository.info returns null for a path that is missing at that revision.
			return repository.info(path, revision) != null;
		} catch (SVNException e) {
			throw AppException.wrap(e);
		}
	}
}

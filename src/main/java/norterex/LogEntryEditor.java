/*
 * Fans editing calls out to a list of RevisionEntry objects, one per added revision, each with its
 * own editor chain. Path-based calls use findIndexOfPath to find which revision's change table
 * owns the current path, and forward only to that entry and the ones after it. Other calls go to
 * every entry, most of them skipping locked ones. currentPath tracks depth through
 * startDirectory/startFile and finish/abort, and currentNode, set by openRevision, openEntry or
 * updateRef, roots those paths. beginEdit then starts each eligible entry's commit, chaining each
 * onto the previous one.
 */
package norterex;

import lombok.SneakyThrows;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Set;

import org.eclipse.jgit.lib.ObjectId;
import org.tmatesoft.svn.core.SVNPropertyValue;

public class LogEntryEditor extends AbstractEditor implements DeltaEditor{

	final GitSvnRepository inserter;
	final SvnRemote repository;
	/**
	 * Shared with every RepositoryEditor that RevisionEntry builds; path-based calls select a log
	 * index on it around the forwarded calls and reset it to -1 afterwards.
	 */
	final BufferedChangeSource indexTracker;
	/**
	 * Read by RevisionEntry: true picks keepBoth with MergeTrackingEditor, false picks
	 * preferSecond with MergeInfoEditor.
	 */
	final boolean flatMode;
	final boolean allowDeletes;
	final boolean allowAdds;
	final boolean allowModifies;
	final String prefix;
	private BranchBinding currentNode;
	/**
	 * RevisionEntry objects in addRevision order; positions matter because path-based calls
	 * forward from a found index to the end of the list.
	 */
	private final ArrayList entries;
	/**
	 * Path of the open directory or file, relative to currentNode's local pattern; empty at the
	 * root, which is what isDone checks.
	 */
	private String currentPath;
	/**
	 * Set by setFlag; when true, beginEdit ignores the isIncluded pattern filter.
	 */
	private boolean filterDisabled;

	public LogEntryEditor(GitSvnRepository inserter, SvnRemote repository, boolean naming, boolean allowDeletes, boolean allowAdds, boolean allowModifies, StatusCache manager, String prefix) {
		this.inserter = inserter;
		this.repository = repository;
		this.allowDeletes = allowDeletes;
		this.allowAdds = allowAdds;
		this.allowModifies = allowModifies;
		this.prefix = prefix;
		this.indexTracker = new BufferedChangeSource(manager);
		entries = new ArrayList();
		currentPath = "";
		flatMode = naming;
		filterDisabled = false;
	}

	public void startDirectory(String name, boolean added, boolean replaced){
		currentPath = PathUtils.joinPaths(currentPath, name);
		for (RevisionEntry entry: (ArrayList<RevisionEntry>) entries) {
			if (entry.isLocked()) {
				continue;
			}
			entry.getEditor().startDirectory(name, added, replaced);
		}
	}

	public void finish(){
		// Pops the level pushed by startDirectory.
		currentPath = PathUtils.getParentPath(currentPath);
		for (RevisionEntry entry : (ArrayList<RevisionEntry>) entries) {
			if (entry.isLocked()) {
				continue;
			}
			entry.getEditor().finish();
		}
	}

	/**
	 * Descends into the file, then pins every entry before the owning revision so that later calls
	 * for this file skip them until abort removes the pin. Already-locked entries get another pin
	 * too, which keeps their count in step with the single unlock abort gives each locked entry.
	 * Example: three entries and index 1: entry 0 gets a pin, entries 1 and 2 only if already
	 * locked, and only 1 and 2 are asked to start the file.
	 */
	public void startFile(String path, boolean added, boolean replaced){
		currentPath = PathUtils.joinPaths(currentPath, path);
		int no = findIndexOfPath(currentPath, true);
		if (no == -1)
			no = 0; // fall back to the first log entry
		for (int i = 0, count = entries.size(); i < count; i++) {
			RevisionEntry record = (RevisionEntry) entries.get(i);
			if (record.isLocked() || i < no)
				record.lock();
		}
		indexTracker.selectLog(no);
		for (int i = no, count = entries.size(); i < count; i++) {
			RevisionEntry entry = (RevisionEntry) entries.get(i);
			if (entry.isLocked()) {
				continue;
			}
			entry.getEditor().startFile(path, added, replaced);
		}
		indexTracker.selectLog(-1);
	}

	/**
	 * Closes the level opened by startFile: locked entries lose one pin instead of being
	 * forwarded, and the rest receive abort.
	 */
	public void abort() {
		currentPath = PathUtils.getParentPath(currentPath);
		for (RevisionEntry entry : (ArrayList<RevisionEntry>) entries) {
			if (entry.isLocked()) {
				entry.unlock();
				continue;
			}
			entry.getEditor().abort();
		}
	}

	/**
	 * The deleted path is resolved without changing currentPath; unlocked entries from the owning
	 * one onward receive the delete.
	 */
	public void deleteEntry2(String name) {
		int no = findIndexOfPath(PathUtils.joinPaths(currentPath, name), true);
		if (no == -1)
			no = 0; // fall back to the first log entry
		indexTracker.selectLog(no);
		for (int i = no, count = entries.size(); i < count; i++) {
			RevisionEntry record = (RevisionEntry) entries.get(i);
			if (record.isLocked()) {
				continue;
			}
			RevisionEntry parent = record;
			parent.getEditor().deleteEntry2(name);
		}
		indexTracker.selectLog(-1);
	}

	public void setTargetCommit(CommitHash blob){
		for (RevisionEntry entry: (ArrayList<RevisionEntry>) entries) {
			if (entry.isLocked()) {
				continue;
			}
			entry.getEditor().setTargetCommit(blob);
		}
	}

	/**
	 * No lock check and no log selection here: every entry from the owning index onward receives
	 * the metadata.
	 */
	public void setMetadata(TreeEntry blob){
		int logno = findIndexOfPath(currentPath, true);
		if (logno == -1)
			logno = 0; // fall back to the first log entry
		for (int i = logno; i < entries.size(); i++) {
			RevisionEntry record = (RevisionEntry) entries.get(i);
			record.getEditor().setMetadata(blob);
		}
	}
	
	/**
	 * No fallback to the first entry: an unresolved path yields null rather than another
	 * revision's id.
	 */
	public ObjectId getObjectId(){
		int no = findIndexOfPath(currentPath, true);
		if (no == -1) {
			return null;
		}
		return ((RevisionEntry)entries.get(no)).getEditor().getObjectId();
	}

	public void endEdit(){
		for (RevisionEntry record : (ArrayList<RevisionEntry>) entries) {
			if (record.isLocked()) {
				continue;
			}
			record.getEditor().endEdit();
		}
	}

	public void writeBytes(byte[] data, int off, int len){
		int logno = findIndexOfPath(currentPath, true);
		if (logno == -1)
			logno = 0; // fall back to the first log entry
		// The blob is written once, and its id goes to every entry from the owning index onward,
		// locked or not.
		CommitHash blob = inserter.writeBlob(data, off, len);
		for(int i = logno, count = entries.size(); i < count; i++) {
			RevisionEntry record = (RevisionEntry) entries.get(i);
			record.getEditor().setTargetCommit(blob);
		}
	}

	public void writeStream(InputStream in, int lenHint) {
		int logno = findIndexOfPath(currentPath, true);
		if (logno == -1)
			logno = 0; // fall back to the first log entry
		CommitHash id = inserter.writeBlob(in, lenHint);
		for (int i = logno, count = entries.size(); i < count; i++) {
			RevisionEntry record = (RevisionEntry) entries.get(i);
			record.getEditor().setTargetCommit(id);
		}
	}

	public boolean isDone(){
		return currentPath.length() == 0;
	}

	public void selectCommit(CommitHash commit){
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Each entry gets its own revision number, so rev is not passed on.
	 */
	public void updateRef(BranchBinding node, long rev, String view, long flag){
		currentNode = node;
		for (RevisionEntry record : (ArrayList<RevisionEntry>) entries){
			record.getEditor().updateRef(node, record.getRevisionNumber(), view, flag);
		}
	}
	
	@SneakyThrows
	public void setProperty(String property, String value){
		// Properties rejected by SvnPropertyFilter are dropped. An unresolved path fails here
		// instead of falling back to the first entry; @SneakyThrows lets the AppException out
		// without a throws clause. Locked entries still receive the property.
		if (!SvnPropertyFilter.isStorable(property))
			return;
		int idx = findIndexOfPath(currentPath, true);
		if (idx == -1)
			throw new AppException("Cannot find log record for property changing operation");
		indexTracker.selectLog(idx);
		for(int i = idx; i < entries.size(); i++){
			RevisionEntry record = (RevisionEntry)entries.get(i);
			record.getEditor().setProperty(property, value);
		}
		indexTracker.selectLog(-1);
	}
	
	@SneakyThrows
	public void setEntryProperty(String property, String value) {
		
		if (!SvnPropertyFilter.isStorable(property))
			return;
		int idx = findIndexOfPath(currentPath, true);
		if (idx == -1)
			throw new AppException("Cannot find log record for property changing operation");
		indexTracker.selectLog(idx);
		for (int i = idx; i < entries.size(); i++) {
			RevisionEntry record = (RevisionEntry) entries.get(i);
			record.getEditor().setEntryProperty(property, value);
		}
		indexTracker.selectLog(-1);
	}

	public void setOverwrite(boolean overwrite){
		throw new UnsupportedOperationException();
	}

	@Override
	public void finishBatch() {
		for (RevisionEntry entry : (ArrayList<RevisionEntry>) entries) {
			entry.getEditor().finishBatch();
		}
		indexTracker.closeAll();
	}

	@Override
	public void openRevision(BranchBinding node, long rev) {
		currentNode = node;
		for (RevisionEntry entry : (ArrayList<RevisionEntry>) entries){
			entry.setIncluded(true);
			entry.getHandler().openRevision(node, rev);
		}
	}

	@Override
	public void openEntry(BranchBinding node, String name, long rev) {
		currentNode = node;
		String path = "";
		int logno = findIndexOfPath(path, true);
		for (RevisionEntry entry : (ArrayList<RevisionEntry>) entries){
			entry.setIncluded(false);
		}
		RevisionEntry entry = (RevisionEntry)entries.get(logno);
		entry.setIncluded(true);
		entry.getHandler().openEntry(node, name, rev);
	}

	@Override
	public void beginEdit() {
		CommitHash currentCommit = null;
		for (RevisionEntry entry : (ArrayList<RevisionEntry>) entries){
			indexTracker.openAll();
			if (entry.isLocked()) {
				continue;
			}
			if (!filterDisabled && !isIncluded(currentNode, entry)){
				continue;
			}
			SvnTreeEditor handler = entry.getHandler();
			// temporarily replace the parent combiner
			ParentCombiner commitCombiner = handler.getCallback();
			if (currentCommit != null){
				ObjectId parentId = CommitHash.toObjectId(currentCommit);
				// the previous commit becomes the only parent
			    handler.setCallback(new SingleCommitMerger(this, parentId));
			}
			handler.beginEdit();
			if (currentCommit != null){
				// restore the parent combiner
			    handler.setCallback(commitCombiner);
			}
			// This root becomes the sole parent for the next eligible entry; a null root fails the
			// diagnostic check.
			currentCommit = handler.getRoot();
			SvnDiagnostics.check(currentCommit != null);
		}
	}
	
	@Override
	public void finishEntry(BranchBinding node){
		new RefUpdateOperation(inserter, node.toRef(), null).
			execute(TaskProgressMonitor.NO_OP);
	}

	@Override
	public void changeDirProperty(String property, SVNPropertyValue value) {
		for (RevisionEntry entry : (ArrayList<RevisionEntry>) entries){
			SvnTreeEditor handler = entry.getHandler();
			handler.changeDirProperty(property, value);
		}
	}
	
	/**
	 * Flushes the tracker before dropping the entries.
	 */
	public void clear() {
		flushIndex();
		entries.clear();
	}

	public void addRevision(SvnRevisionInfo record) {
		// The RevisionEntry constructor reads this editor's package fields to build its chain; the
		// new entry starts included and unpinned.
		RevisionEntry entry = new RevisionEntry(this, record);
		entries.add(entry);
	}

	public void flushIndex() {
		indexTracker.openAll();
	}

	private boolean isIncluded(BranchBinding node, RevisionEntry record) {
		// An empty local pattern includes everything; otherwise the revision is included when
		// PathUtils.isAncestor(path, pattern, false) holds for any path in its change table.
		String spec = node.getLocalPattern();
		if (spec.length() == 0){
			return true;
		}
		Set<String> paths = (Set<String>) record.getRevision().getRepository().getPaths();
		for (String path : paths) {
			if (PathUtils.isAncestor(path, spec, false)){
				return true;
			}
		}
		return false;
	}

	@SneakyThrows
	private int findIndexOfPath(String path, boolean relative) {
		// With a single entry there is nothing to choose, and currentNode is not read.
		if(entries.size() == 1)
			return 0;
		if (relative) {
			path = PathUtils.joinPaths(currentNode.getLocalPattern(), path);
		}
		if (path.length() == 0) {
			return 0;
		}
		ChangedEntry change = findEntryByPath(path);
		if (change == null) {
			String parent = PathUtils.getParentPath(path);
			while (true) {
				change = findEntryByPath(parent);
				if (change != null
						&& (change.isAdded() || change.isReplaced())
						&& (change.isCopied())) {
					break;
				}
				parent = PathUtils.getParentPath(parent);
				if (parent.length() == 0) {
					break;
				}
			}
			// The loop can end with change holding an entry that is not a copied add or replace,
			// so the condition is tested again.
			if (change == null
					|| !(change.isAdded() || change.isReplaced())
					|| !change.isCopied()) {
				DiagnosticsLogger logger = SvnDiagnostics.getLogger();
				logger.warn("Cannot find path " + path + " among log entries:");
				for (int i = entries.size() - 1; i >= 0; i--) {
					RevisionEntry entry = (RevisionEntry) entries
							.get(i);
					SvnRevisionInfo rec = entry.getRevision();
					logger.warn("r" + rec.getRevision());
					ChangeTable changes = rec.getRepository();
					for (String name : (Set<String>) changes.getPaths()) {
						logger.warn(changes.getEntry(name).getAction() + " " + name);
					}
					logger.warn("======");
				}
				return -1;
			}
		}
		long revision = change.getRevision();
		for (int i = 0, count = entries.size(); i < count; i++) {
			RevisionEntry entry = (RevisionEntry) entries.get(i);
			if (entry.getRevisionNumber() == revision) {
				return i;
			}
		}
		throw new AppException("Change is not present among the revisions");

	}

	/**
	 * Scans from the last added entry backwards, so the latest revision that touched the path
	 * wins; null if none did.
	 */
	private ChangedEntry findEntryByPath(String path) {
		int count = entries.size();
		for (int i = count - 1; i >= 0; i--) {
			RevisionEntry entry = (RevisionEntry) entries.get(i);
			SvnRevisionInfo revision = entry.getRevision();
			ChangeTable changes = revision.getRepository();
			ChangedEntry change = changes.getEntry(path);
			if (change != null) {
				return change;
			}
		}
		return null;
	}

	public void setFlag(boolean flag){
		// Besides switching the beginEdit filter, the flag reaches each entry's editor as
		// setOverwrite, which this class itself rejects.
		filterDisabled = flag;
		for (RevisionEntry entry : (ArrayList<RevisionEntry>) entries){
			entry.getEditor().setOverwrite(flag);
		}
	}
}

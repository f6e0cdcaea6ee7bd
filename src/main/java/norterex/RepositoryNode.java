/*
 * Describes one repository on disk; every field is final except the expanded flag. It maps
 * RepoPath values to files under its root directory and resolves paths against a base path. It
 * reaches its RepositoryRoot through a weak reference, so getRepository may return null once the
 * root is no longer strongly held elsewhere. Static helpers pull nodes out of RepoItem collections
 * and gather the distinct roots of a node set.
 */
package norterex;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RepositoryNode implements FileLocator, RootedFileLocator {

	private final File directory;
	private final RepositoryStatus scope;
	private final boolean hidden;
	private final boolean readOnly;
	private final ResolvedRef kind;
	private final String label;
	/**
	 * The constructor rejects a null repository, but this reference can clear later.
	 * collectRepositories skips nodes whose root is gone.
	 */
	private final WeakReference repoRef;
	private final CommitData statusSource;
	private final CommitRef rootPath;
	private final CommitRef parentPath;
	private final RepoPath basePath;
	private final List childList;
	private final SubmoduleSet summary;
	private final GitConfigSnapshot detail;
	private final String title;

	/**
	 * Set by LocalRefresher.refreshDirectory when conflicted paths remain after a scan.
	 */
	private boolean expanded;

	/**
	 * Each item's getRepo must be a RepositoryNode. Items that yield the same node collapse in the
	 * set.
	 */
	public static Set fromRefs(Collection collection){
		Set set = new HashSet();

		for(RepoItem repoItem : (Collection<RepoItem>) collection){
			set.add((RepositoryNode) repoItem.getRepo());
		}

		return set;
	}

	public static Set collectRepositories(Collection collection){
		Set set = new HashSet();

		for(RepositoryNode repositoryNode : (Collection<RepositoryNode>) collection){
			RepositoryRoot repository2 = repositoryNode.getRepository();
			if(repository2 == null){
				continue;
			}

			set.add(repository2);
		}

		return set;
	}

	/**
	 * repository is the tenth parameter, index 9 in the message, and is the only argument checked
	 * here. A null file later makes getRoot throw IllegalStateException.
	 */
	public RepositoryNode(File file, RepositoryStatus status, boolean hidden, boolean readOnly, CommitRef rootPath, CommitData statusSource, CommitRef parentPath, ResolvedRef kind, String label, RepositoryRoot repository, RepoPath basePath, List childList, SubmoduleSet summary, GitConfigSnapshot detail, String title) {
		if(repository == null){
			throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
		}

		this.directory = file;
		this.scope = status;
		this.hidden = hidden;
		this.readOnly = readOnly;
		this.rootPath = rootPath;
		this.kind = kind;
		this.label = label;
		this.parentPath = parentPath;
		this.statusSource = statusSource;
		this.repoRef = new WeakReference(repository);
		this.basePath = basePath;
		this.childList = childList;
		this.summary = summary;
		this.detail = detail;
		this.title = title;
	}

	/**
	 * ROOT maps to the directory itself. Any other path is appended by its relative path, so a/b
	 * under the root directory gives the file a/b inside it.
	 */
	@Override
	public File locate(RepoPath path){
		if(path == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		if(RepoPath.ROOT.equals(path)){
			File result = this.directory;

			if(result != null){
				return result;
			}
		}
		else{
			File result = new File(this.directory, path.getRelativePath());

			if(result != null){
				return result;
			}
		}

		throw new IllegalStateException("@NotNull method must not return null");
	}

	public File getRoot(){
		File result = this.directory;

		if(result == null){
			throw new IllegalStateException("@NotNull method must not return null");
		}

		return result;
	}

	public String toString(){
		return this.directory.getAbsolutePath();
	}

	public RepositoryStatus getScope() {
		return this.scope;
	}

	public boolean isHidden() {
		return this.hidden;
	}

	public boolean isReadOnly() {
		return this.readOnly;
	}

	public CommitRef getRootPath(){
		return this.rootPath;
	}

	public ResolvedRef getKind() {
		return this.kind;
	}

	public String getLabel() {
		return this.label;
	}

	/**
	 * Null when the node has no status source.
	 */
	public CommitId getStatus() {
		CommitData statusSource = this.statusSource;
		return statusSource != null ? statusSource.getCommitId() : null;
	}

	public CommitData getStatusSource() {
		return this.statusSource;
	}

	public boolean isExpanded() {
		return this.expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public RepositoryRef toRef(){
		RepositoryRef result = new RepositoryRef(this, RepoPath.ROOT);
		if(result == null){
			throw new IllegalStateException("@NotNull method must not return null");
		}

		return result;
	}

	public RepositoryRoot getRepository(){
		return (RepositoryRoot) this.repoRef.get();
	}

	/**
	 * A read-only view over the list passed to the constructor.
	 */
	public List getChildren(){
		return Collections.unmodifiableList(this.childList);
	}

	public SubmoduleSet getSummary(){
		return this.summary;
	}

	public GitConfigSnapshot getDetail(){
		return this.detail;
	}

	/**
	 * Resolves path against this node's base path. NodeCollector calls it with ROOT to compare
	 * repository roots.
	 */
	public RepoPath resolvePath(RepoPath path){
		RepoPath result = RepoPath.resolve(this.basePath, path);
		return result;
	}

	/**
	 * True only when a config snapshot exists and lists at least one svn remote.
	 */
	public boolean hasChanges() {
		GitConfigSnapshot e = this.detail;
		return e != null && e.getSvnRemotes().size() > 0;
	}

	public String getTitle(){
		return this.title;
	}

	public CommitRef getParentPath(){
		return this.parentPath;
	}
}

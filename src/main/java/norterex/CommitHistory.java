package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import lombok.SneakyThrows;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;

/**
 * Svn revision history arranged as a sequence of git commit objects, linked by
 * parent relations. The iterator walks first parents from the starting point and
 * stops at the first commit whose message contains svn metadata.
 */
public class CommitHistory implements LogSourceProvider {
  /**
   * The starting point of the iterator
   */
  private final CommitHash ref;
  /**
   * Repository that owns the commit objects
   */
  private final GitSvnRepository repository;
  /**
   * Format of the metadata that is embedded in the history
   */
  private MetadataCodec format;
  /**
   * Git commit with the svn metadata
   */
  private RevCommit commit;
  /**
   * Svn metadata of the {@link #commit}
   */
  private CommitLocation metadata;
  /**
   * The remote branch that fetched the commit
   */
  private BranchBinding branchRef;
  /**
   * Remote that contains the commit
   */
  private SvnRemoteConfig remote;
  /**
   * Remote url at which the commit is located
   */
  private SvnUrl fetchedRevision;

  /**
   * Constructor
   *
   * @param repo   repository that owns the commit objects
   * @param commit the starting point of the iterator
   */
  public CommitHistory(GitSvnRepository repo, ObjectId commit) {
    this(repo, CommitHash.of(commit));
  }

  /**
   * Constructor
   *
   * @param repo   repository that owns the commit objects
   * @param commit the starting point of the iterator
   */
  public CommitHistory(GitSvnRepository repo, CommitHash commit) {
    this(repo, commit, MetadataCodec.DEFAULT);
  }

  /**
   * Constructor
   *
   * @param repo     repository that owns the commit objects
   * @param commit   the starting point of the iterator
   * @param metaCodec format of the metadata
   */
  public CommitHistory(GitSvnRepository repo, CommitHash commit, MetadataCodec metaCodec) {
    this.repository = repo;
    this.ref = commit;
    this.format = metaCodec;
  }

  /**
   * {@inheritDoc}
   */
  public LogIterator open() {
    RevCommit commit;
    try {
      // parseCommit may throw AppException without declaring it
      if (false) {
        // Never executed. It makes the checked AppException reachable, so the catch clause is
        // legal.
        throw (AppException) null;
      }
      commit = repository.parseCommit(ref);
    } catch (AppException e) {
      // An unparseable starting commit gives an empty walk instead of an error.
      return new IteratorAdapter(Collections.emptyList().iterator());
    }

    // Each call starts a new walk from ref; the walker records the metadata commit back into this
    // object.
    return new CommitWalker(this, repository, commit, format);
  }

  /**
   * @return the commit with svn metadata, or null if it has not been reached
   */
  public RevCommit getCommit() {
    return commit;
  }

  /**
   * Set the commit with svn metadata
   *
   * @param commit new commit
   */
  public void setCommit(RevCommit commit) {
    this.commit = commit;
  }

  /**
   * Init metadata with values from the specified object.
   *
   * @param metadata new metadata
   */
  @SneakyThrows
  public void setMetadata(CommitLocation metadata) {
    // Metadata is stored before the remote lookup. It stays set even when the lookup throws, and
    // remote and branchRef then keep their old values.
    this.metadata = metadata;
    RemoteRefPair pair = repository.findRemoteForPath(metadata.getReposRoot());
    if (pair == null) {
      throw new AppException("Metadata url " + metadata.getReposRoot()
          + " doesn't correspond to any remote");
    }
    remote = pair.getRepoInfo();
    branchRef = pair.getRef();
  }

  /**
   * @return the remote branch that fetched the commit
   */
  public BranchBinding getBranch() {
    return branchRef;
  }

  /**
   * @return the commit's remote
   */
  public SvnRemoteConfig getRemote() {
    return remote;
  }

  /**
   * Get revision number of the commit.
   *
   * @return revision number
   */
  public long getRevisionNumber() {
    // Valid only after a walk has reached a commit with metadata.
    SvnDiagnostics.requireNonNull(metadata);
    return metadata.getRevision();
  }

  /**
   * @return <code>true</code> if no commit with svn metadata has been reached
   */
  public boolean isCommitMissing() {
    return commit == null;
  }

  /**
   * Get the url of the commit: the url selected for the fetched revision if there is one,
   * otherwise the repository root from the metadata.
   *
   * @return url of the commit
   */
  public SvnUrl getRevisionId() {
    SvnDiagnostics.requireNonNull(metadata);
    // fetchedRevision is set only by selectRemote.
    return fetchedRevision == null ? metadata.getReposRoot() : fetchedRevision;
  }

  /**
   * @return number of commits returned by a new iterator
   */
  public int countCommits() {
    int count = 0;
    // Counting walks the history, so reaching the metadata commit also updates commit and
    // metadata; that commit is not counted.
    for (LogIterator it = open(); it.hasNext(); it.next()) {
      ++count;
    }
    return count;
  }

  /**
   * Assert the corresponding commit is fetched from a remote
   *
   * @throws AppException if the commit hasn't been yet fetch from remote
   */
  @SneakyThrows
  public void requireFetched() {
    if (branchRef == null || remote == null) {
      throw new AppException("The repository at " + repository.getLayout().getGitDir() +
          " has no fetched commit or its signature doesn't correspond to any remote");
    }
  }

  /**
   * Auto-select the remote if the repository has exactly one
   *
   * @return true if a remote is found
   */
  public boolean selectRemote() {
    // A remote already resolved from commit metadata takes precedence.
    if (branchRef != null && remote != null) {
      return true;
    }

    Collection configs = repository.getSvnConfig().getRemotes();
    // With zero or several remotes no choice is made.
    if (configs.size() != 1) {
      SvnDiagnostics.getLogger().warn("The repository at " + repository.getLayout().getGitDir() +
          " has no fetched commit and it's impossible to select a correct remote");
      return false;
    }

    Iterator it = configs.iterator();
    SvnDiagnostics.check(it.hasNext());
    remote = (SvnRemoteConfig) it.next();
    if (remote == null) {
      return false;
    }
    branchRef = remote.getRefSpecs().getFetchSpec();
    if (branchRef == null) {
      return false;
    }
    // The commit url becomes the remote root plus the fetch spec's local pattern.
    fetchedRevision = remote.getRootUrl().appendPath(branchRef.getLocalPattern(), true);
    return branchRef != null;
  }
}

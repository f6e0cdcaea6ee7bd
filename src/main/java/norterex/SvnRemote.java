/*
 * Gives access to one SVN remote configured in a git repository; its url comes from
 * SvnRemoteConfig and its SVN sessions come from a shared repository pool. Revision ranges, UUID
 * and repository root are cached in a RepositoryConfig metadata file, which getMetadata loads
 * fresh on each call. Values missing from that file are fetched from the server and written back,
 * so a first call may hit the network while later calls read the file. Per-branch revision data
 * comes from CommitIndexReader objects built for the config source's rev-map paths. SVN and IO
 * failures are rethrown wrapped in AppException, except in canConnect, which returns false.
 */
package norterex;

import lombok.SneakyThrows;
import java.io.IOException;
import java.util.Collection;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.ISVNRepositoryPool;

/**
 * Single SVN repository (a tree) identified by an exact url prefix that is stored in SvnRemoteConfig
 */
public class SvnRemote {
  private final SvnRemoteConfig myConfig;
  private final GitSvnRepository myConfigSource;
  private final ISVNRepositoryPool myRepositoryPool;

  public SvnRemote(SvnRemoteConfig config, GitSvnRepository configSource, ISVNRepositoryPool repositoryPool) {
    myConfigSource = configSource;
    myConfig = config;
    myRepositoryPool = repositoryPool;
  }

  public VcsType getRemoteName() {
    return myConfig.getRemoteName();
  }

  public SvnRemoteConfig getConfig() {
    return myConfig;
  }

  public SvnUrl getRootUrl() {
    return myConfig.getUrl();
  }

  public long getHeadRevision() {
    return getLatestRevision(false);
  }

  /**
   * Returns the lower of the stored revisions; when none is stored, falls back to the highest minimal revision of the branches
   */
  public long getMinRevision() {
    RepositoryConfig metadata = getMetadata();
    // The lower stored revision decides, so fetched 120 and indexed 100 give 100. A -1 here sends
    // control to the branch scan.
    long storedMin = Math.min(metadata.getFetchedRevision(), metadata.getIndexedRevision());
    if (storedMin != -1) return storedMin;

    // Takes the largest first revision over all branches and stays -1 when there are none.
    long result = -1;
    Collection<RefName> paths = myConfigSource.listRevMapPaths();
    for (RefName path : paths) {
      CommitIndex mapper = createBranch(path);
      long r = mapper.getFirstRevision();
      if (result < r) {
        result = r;
      }
    }
    return result;
  }

  @Nullable
  @SneakyThrows
  public String getRepositoryUuid() {
    RepositoryConfig metadata = getMetadata();
    String result = metadata.getUuid();
    // Only a missing UUID is fetched. A fetched one is saved, while a null from the server is
    // returned without saving.
    if (result != null) return result;
    final String uuid = fetchRepositoryUuid();
    if (uuid != null) {
      metadata.setUuid(uuid);
      try {
        metadata.save();
      }
      catch (IOException e) {
        throw new AppException("Unable to store obtained UUID in the .metadata file", e);
      }
    }
    return uuid;
  }

  @SneakyThrows
  public RepositoryConfig getMetadata() {
    // Each call loads a new object, so changes reach the file only through that object's save.
    final RepositoryConfig metadata = new RepositoryConfig(myConfigSource, getRemoteName());
    try {
      metadata.load();
    }
    catch (IOException e) {
      throw AppException.wrap(e);
    }
    catch (ConfigInvalidException e) {
      throw AppException.wrap(e);
    }
    return metadata;
  }

  public boolean canConnect() {
    // Only AppException and SVNException turn into false; any other exception reaches the caller.
    try {
      // openRepository may throw AppException without declaring it
      if (false) {
        throw (AppException) null;
      }
      openRepository().testConnection();
      return true;
    }
    catch (AppException ignored) {
      return false;
    }
    catch (SVNException ignored) {
      return false;
    }
  }

  public SvnUrl getRepositoryRoot2() throws AppException {
    RepositoryConfig metadata = getMetadata();
    SvnUrl url = metadata.getRepositoryRoot();
    // The stored root is used only if it is an ancestor of the configured url; otherwise the root
    // is fetched again and stored.
    boolean cache = url != null && SVNPathUtil.isAncestor(url.toString(), myConfig.getUrl().toString());
    if (cache) return url;

    url = fetchRepositoryRoot();

    if (url != null) {
      metadata.setRepositoryRoot(url);
      try {
        metadata.save();
      }
      catch (IOException e) {
        throw new AppException("Unable to store obtained UUID in the .metadata file", e);
      }
    }
    return url;
  }

  public long getMinBranchRevision() {
    Collection<RefName> paths = myConfigSource.listRevMapPaths();
    // Ends as the smallest last revision over all branches, or -1 when there are none.
    long result = -1;
    for (RefName path : paths) {
      CommitIndex branch = createBranch(path);
      final long min = branch.getLastRevision();
      if (result == -1 || result > min) {
        result = min;
      }
    }
    return result;
  }

  @Nullable
  @SneakyThrows
  public String getRootRelativePath() {
    SvnUrl repositoryRoot = getRepositoryRoot2();
    return getRelativePath(repositoryRoot);
  }

  @SneakyThrows
  public long getLatestRevision(boolean authenticate) {
    SVNRepository svnRepository = openRepository(authenticate);
    try {
      return svnRepository.getLatestRevision();
    }
    catch (SVNException e) {
      throw AppException.wrap(e);
    }
  }

  /**
   * Compares the server UUID with the stored one. It stores the server UUID when none is stored,
   * throws on a mismatch, and does nothing when the server returns null.
   */
  public void syncUuid() throws AppException {
    RepositoryConfig metadata = getMetadata();
    String uuid = metadata.getUuid();
    String fetchedUuid = fetchRepositoryUuid();
    if (fetchedUuid != null) {
      if (uuid == null) {
        // No UUID stored yet: remember the fetched one
        metadata.setUuid(fetchedUuid);
        try {
          metadata.save();
        }
        catch (IOException e) {
          throw new AppException("Unable to store obtained UUID in the .metadata file", e);
        }
      }
      else if (!fetchedUuid.equals(uuid)) {
        throw new AppException("UUID mismatch: an attempt to work with bad repository");
      }
    }
  }

  @Nullable
  @SneakyThrows
  public String fetchRepositoryUuid() {
    SVNRepository svnRepository = openRepository();
    try {
      return svnRepository.getRepositoryUUID(true);
    }
    catch (SVNException e) {
      throw AppException.wrap(e);
    }
  }

  public SVNRepository openRepository() {
    return openRepository(false);
  }

  public SVNRepository openRepository(boolean authenticate) {
    return openRepositoryFor(getRootUrl(), authenticate);
  }

  @SneakyThrows
  public boolean hasRevision(SvnUrl url, long revision, boolean authenticate) {
    SVNRepository repository = openRepositoryFor(url, authenticate);
    try {
      // SVNKit's info returns null when nothing exists at the session path in that revision, which
      // turns into false here.
      return repository.info("", revision) != null;
    }
    catch (SVNException e) {
      throw AppException.wrap(e);
    }
  }

  public SVNRepository openRepositoryAt(String relativePath, boolean authenticate) {
    SvnUrl svnUrl = getRootUrl().appendPath(relativePath, true);
    return openRepositoryFor(svnUrl, authenticate);
  }

  @SneakyThrows
  public SVNRepository openRepositoryFor(SvnUrl svnUrl, boolean authenticate) {
    SVNURL url = svnUrl.getUrl();
    try {
      // The boolean is handed to the pool's createRepository unchanged.
      return myRepositoryPool.createRepository(url, authenticate);
    }
    catch (SVNException e) {
      throw AppException.wrap(e);
    }
  }

  public CommitIndex createBranch(RefName path) {
    return new CommitIndexReader(myConfigSource, myConfig, path);
  }

  @NotNull
  public String getRelativePath(SvnUrl url) {
    String remotePath = SVNPathUtil.getRelativePath(url.toString(), getRootUrl().toString());
    return remotePath;
  }

  /**
   * Sets both stored revisions of the other remote to the given revision, unless the stored range already starts above it.
   *
   * @param minRev the revision to store
   * @param other  the other remote
   */
  public void storeRevisionRange(long minRev, SvnRemoteConfig other, RemoteSyncTask logger) throws AppException {
    // Works on the other remote's metadata. With stored 50 and 60, minRev 40 leaves it untouched,
    // while minRev 70 sets both values to 70.
    RepositoryConfig metadata = new RepositoryConfig(myConfigSource, other.getRemoteName());
    try {
      metadata.load();
      long currentRev = Math.min(metadata.getFetchedRevision(), metadata.getIndexedRevision());
      if (currentRev > minRev) {
        return;
      }
      metadata.setFetchedRevision(minRev);
      metadata.setIndexedRevision(minRev);
      metadata.save();
    }
    catch (ConfigInvalidException e) {
      throw AppException.wrap(e);
    }
    catch (IOException e) {
      throw AppException.wrap(e);
    }
  }

  @Nullable
  @SneakyThrows
  private SvnUrl fetchRepositoryRoot() {
    SVNRepository svnRepository = openRepository();
    try {
      // Asks the server for the root of the repository that contains the configured url.
      SVNURL url = svnRepository.getRepositoryRoot(true);
      return SvnUrl.of(url);
    }
    catch (SVNException e) {
      throw AppException.wrap(e);
    }
  }
}

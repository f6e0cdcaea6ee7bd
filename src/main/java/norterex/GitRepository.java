/*
 * Wraps a git work tree and its git directory for JGit access. The constructor resolves the git
 * dir, following a .git file, picks the file system, sets up an index cache on the git dir's index
 * file, and turns on git-svn prefix splitting when the layout's svn dir exists. The JGit
 * Repository is opened lazily by the synchronized getRepository and kept until closeRepository,
 * which the manager calls from unregister. Ref, tree and commit lookups all go through that
 * instance, and resolveBranch builds local, remote, tag or plain ref objects, following tracking
 * config recursively. Merge and commit message files in the git dir are read directly, and JGit
 * IOExceptions come out as BaseException.
 */
package norterex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.IllegalCharsetNameException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.errors.MissingObjectException;
import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.RepositoryState;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevTree;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.storage.file.FileRepository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.eclipse.jgit.util.FS;
import org.eclipse.jgit.util.IO;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import lombok.SneakyThrows;

/**
 * Wraps one git directory and its work tree: the work tree's .git directory, or the directory its
 * .git file names.
 */
public class GitRepository implements RepositoryHandle {

  public static final AppLogger LOG = LoggerFactory.getLogger("norterex.core.repository");
  @NotNull
  public static final RepoPath DOT_GIT = RepoPath.of(".git");

  /**
   * Either the work tree's .git path or the normalized directory a .git file names; the index,
   * COMMIT_EDITMSG, MERGE_MSG, ORIG_HEAD and MERGE_HEAD are all read relative to it.
   */
  @NotNull
  private final File gitDir;

  @NotNull
  private final File workTree;

  @NotNull
  private final FS fs;

  @NotNull
  private final RepositoryManager repositoryManager;

  @NotNull
  private final IndexCache indexCache;

  /**
   * Null unless the work tree layout has an svn directory; while null, splitPrefix returns the
   * whole message with a null second part.
   */
  @Nullable
  private final GitSvnIdTrailer prefixMatcher;

  /**
   * Created on first use by getRepository and cleared by closeRepository; both methods are
   * synchronized on this object, so opening and closing do not interleave.
   */
  @Nullable
  private Repository repository;

  /**
   * A missing object gives null instead of an exception; other IOExceptions propagate. A new
   * RevWalk is used per call and released in the finally block whatever happens.
   */
  @Nullable
  public static RevCommit findCommit(Repository repo, AnyObjectId id) throws IOException {
    RevCommit commit;
    RevWalk walk = new RevWalk(repo);
    try {
      commit = walk.parseCommit(id);
    }
    catch (MissingObjectException e) {
      commit = null;
    }
    finally {
      walk.release();
    }
    return commit;
  }

  /**
   * A .git file, as git writes for submodules, names the git dir in a "gitdir: " line, relative to
   * the work tree. Otherwise, and when that file cannot be read, this is the .git path itself.
   */
  public static File resolveGitDir(File workTree) {
    File dotGit = new File(workTree, DOT_GIT.getPath());
    if (dotGit.isFile()) {
      try {
        // Trimming drops the trailing line break, so the path taken after the prefix does not end
        // in a newline.
        String line = new String(IO.readFully(dotGit), "UTF-8").trim();
        if (line.startsWith("gitdir: ")) {
          File gitDir = new File(line.substring("gitdir: ".length()));
          // Example: work tree /p/sub with "gitdir: ../.git/modules/sub" gives
          // /p/sub/../.git/modules/sub, normalized to /p/.git/modules/sub.
          return (gitDir.isAbsolute() ? gitDir : new File(workTree, gitDir.getPath())).toPath().normalize().toFile();
        }
      }
      catch (IOException e) {
        LOG.info(e.getMessage(), e);
      }
    }
    return dotGit;
  }

  @NotNull
  public static FileRepository openRepository(File gitDir, FS fs) throws IOException {
    FileRepositoryBuilder b = new FileRepositoryBuilder().setGitDir(gitDir).setFS(fs);
    return new FileRepository(b.setup());
  }

  GitRepository(File workTree, RepositoryManager repositoryManager, boolean detectFileSystem) {
    super();
    this.workTree = workTree;
    this.gitDir = resolveGitDir(workTree);
    this.fs = GitRunner.detectFileSystem(detectFileSystem);
    this.repositoryManager = repositoryManager;
    // Relies on gitDir having been set above, since the index file lives inside it.
    this.indexCache = new IndexCache(new File(gitDir, "index"), fs);

    // only git-svn working trees carry the metadata prefix in commit messages
    prefixMatcher = RepositoryLayout.forWorkTree(workTree).getSvnDir().isDirectory()
      ? new GitSvnIdTrailer()
      : null;
  }

  /**
   * With a matcher, the first part is the parsed uuid and the second is the message minus its
   * first uuid-length characters; a ConfigException from parsing gives the whole message and a
   * null second part.
   */
  public MessageParts splitPrefix(String message) {
    if (prefixMatcher == null) {
      return new MessageParts(message, null);
    }

    try {
      // parseMetadata may throw ConfigException without declaring it
      if (false) {
        // The unreachable throw gives the try block a ConfigException, so the compiler accepts the
        // catch below.
        throw (ConfigException) null;
      }
      CommitLocation l = prefixMatcher.parseMetadata(message);
      return new MessageParts(l.getUuid(), message.substring(l.getUuid().length()));
    }
    catch (ConfigException e) {
      return new MessageParts(message, null);
    }
  }

  public File getGitDir() {
    return this.gitDir;
  }

  public File getWorkTree() {
    return this.workTree;
  }

  /**
   * Passing true re-reads the index only if it was already loaded; otherwise the first getCache
   * call loads it anyway.
   */
  public IndexCache getIndex(boolean refresh) {
    if (refresh) {
      indexCache.refresh();
    }
    return indexCache;
  }

  @SneakyThrows
  public synchronized Repository getRepository() {
    try {
      if (repository == null) {
        FileRepositoryBuilder builder = new FileRepositoryBuilder().setGitDir(gitDir).setFS(fs);
        // A git dir named by a .git file lies elsewhere, so its work tree is given as this one.
        if (!workTree.equals(gitDir.getParentFile())) {
          builder.setWorkTree(workTree);
        }
        repository = new FileRepository(builder.setup());
      }
      return repository;
    }
    catch (IOException e) {
      throw new BaseException(e);
    }
    catch (IllegalArgumentException e) {
      throw new BaseException(e);
    }
  }

  public boolean isMerging() {
    RepositoryState state = getRepository().getRepositoryState();
    // MERGING_RESOLVED counts as merging too, so this stays true after conflicts are resolved
    // until the merge is committed.
    return state == RepositoryState.MERGING || state == RepositoryState.MERGING_RESOLVED;
  }

  public boolean isRebasing() {
    RepositoryState state = getRepository().getRepositoryState();
    return state == RepositoryState.REBASING
      || state == RepositoryState.REBASING_INTERACTIVE
      || state == RepositoryState.REBASING_MERGE
      || state == RepositoryState.REBASING_REBASING;
  }

  /**
   * Uses a separate, short-lived repository instead of the cached one and closes it in finally; an
   * IOException while opening is logged and counts as absent.
   */
  public boolean objectDatabaseExists() {
    try {
      Repository repo = openRepository(gitDir, fs);
      try {
        boolean exists = repo.getObjectDatabase().exists();
        if (!exists) {
          LOG.info("objectdb does not exist.");
        }
        return exists;
      }
      finally {
        repo.close();
      }
    }
    catch (IOException e) {
      LOG.info(e.getMessage(), e);
      return false;
    }
  }

  @Nullable
  public CommitRef getBranch() {
    // Null whenever getLocalBranch is null, e.g. when HEAD does not name a branch; otherwise the
    // LocalBranch's getIndex ref.
    LocalBranch localBranch = getLocalBranch();
    return localBranch != null ? localBranch.getIndex() : null;
  }

  @Nullable
  @SneakyThrows
  public LocalBranch getLocalBranch() {
    String fullName;
    try {
      // getFullBranch gives the full ref name HEAD points to, or null; the checks below return
      // null for anything that is not a resolvable branch.
      fullName = getRepository().getFullBranch();
    }
    catch (IOException e) {
      throw new BaseException(e);
    }

    if (fullName == null) {
      return null;
    }

    CommitRef name = CommitRef.fromName(fullName);
    if (name == null || !name.isBranch()) {
      return null;
    }
    else {
      RepoRefs repoRef = resolveBranch(name);
      if (repoRef == null) {
        return null;
      }
      else {
        // resolveBranch builds a LocalBranch for every branch name it resolves, so the cast below
        // holds for this path.
        Assert.isTrue(repoRef instanceof LocalBranch);
        return (LocalBranch) repoRef;
      }
    }
  }

  @Nullable
  public String getCommitEditMsg() throws BaseException {
    return readTextFile(new File(gitDir, "COMMIT_EDITMSG"));
  }

  @Nullable
  public String getHeadCommitMessage() throws BaseException {
    CommitId head = getHead();
    // getCommitInfo throws when HEAD resolves to an id that is not in the object database.
    return head != null ? getCommitInfo(head).getMessageWithoutNewline() : null;
  }

  @Nullable
  public String getMergeMsg() throws BaseException {
    return readTextFile(new File(gitDir, "MERGE_MSG"));
  }

  public List getMergeHeads() throws BaseException {
    // ORIG_HEAD goes in first and MERGE_HEAD second; absent or empty files add null, which
    // removeNulls then handles.
    List result = new ArrayList();
    result.add(readCommitId(new File(gitDir, "ORIG_HEAD")));
    // readCommitId reads only the first line, so just the first id listed in MERGE_HEAD is
    // included.
    result.add(readCommitId(new File(gitDir, "MERGE_HEAD")));
    CollectionUtils.removeNulls(result);
    return result;
  }

  @Nullable
  public CommitId getHead() {
    return resolve(CommitRef.HEAD);
  }

  /**
   * Any Titled that is not a CommitHandle must be a CommitRef, or the cast throws
   * ClassCastException.
   */
  @Nullable
  public CommitId resolve(@NotNull Titled refOrCommit) {
    // A CommitHandle already carries its id; a ref goes through Repository.resolve on its full
    // name, and an unknown name gives null.
    if (refOrCommit instanceof CommitHandle) {
      return ((CommitHandle) refOrCommit).getCommit();
    }
    else {
      ObjectId id = resolveRevision(((CommitRef) refOrCommit).getFullName());
      return id != null ? new CommitId(id) : null;
    }
  }

  public CommitId resolveOrThrow(@NotNull Titled refOrCommit) throws BaseException {
    CommitId commitId = resolve(refOrCommit);
    if (commitId == null) {
      throw new BaseException("Could not resolve commit '" + refOrCommit.getTitle() + "'.");
    }
    return commitId;
  }

  @Nullable
  @SneakyThrows
  public RepoRefs resolveBranch(@NotNull CommitRef name) {
    // Names that do not resolve to an id return null before any ref is read.
    CommitId id = resolve(name);
    if (id == null) {
      return null;
    }

    // HEAD is wrapped with the ref named by its target and never reaches the branch, remote or tag
    // handling below.
    if (name.equals(CommitRef.HEAD)) {
      Ref head;
      try {
        head = getRepository().getRef(name.getFullName());
      }
      catch (IOException e) {
        throw new BaseException(e);
      }

      if (head == null || head.getTarget() == null) {
        return null;
      }
      else {
        return new CommitWithHead(id, CommitRef.fromName(head.getTarget().getName()));
      }
    }

    // Names that are not branches, remotes or tags become a TrackedRef whose name and leaf are
    // both the given name, without reading the Ref.
    if (!(name.isBranch() || name.isRemote() || name.isTag())) {
      return new TrackedRef(id, name, name);
    }

    Ref r;
    try {
      r = getRepository().getRef(name.getFullName());
    }
    catch (IOException e) {
      throw new BaseException(e);
    }
    // getLeaf follows symbolic refs to the last one, so leaf differs from name only for a symbolic
    // ref.
    CommitRef leaf = CommitRef.fromName(r.getLeaf().getName());

    if (name.isBranch()) {
      boolean isHead;
      try {
        // isHead is true when this branch's full name equals the branch HEAD currently points to.
        isHead = name.getFullName().equals(getRepository().getFullBranch());
      }
      catch (IOException e) {
        throw new BaseException(e);
      }
      GitConfigSnapshot repositoryConfig = GitConfigSnapshot.forRepository(this);
      BranchConfig branchConfig = null;
      // When several config entries name this branch, the last one wins, because the loop does not
      // stop at a match.
      for (BranchConfig b : (List<BranchConfig>) repositoryConfig.getBranches()) {
        if (name.equals(b.getBranch())) {
          branchConfig = b;
        }
      }

      AbstractRefPair trackedBranch = null;
      if (branchConfig != null) {
        CommitRef config = branchConfig.getRef();

        // Tracking itself would make the recursive resolveBranch call below run on the same name
        // again, so it is rejected.
        if (name.equals(config)) {
          throw new BaseException("Branch " + name.getFullName() + " is configured to track itself");
        }
        // The tracked ref is resolved recursively and kept only when it is an AbstractRefPair;
        // otherwise, or when it does not resolve, the tracked branch stays null.
        RepoRefs trackedRef = config == null ? null : resolveBranch(config);
        trackedBranch = trackedRef instanceof AbstractRefPair ? (AbstractRefPair) trackedRef : null;
      }

      LocalBranch localBranch = new LocalBranch(id, name, leaf, isHead);
      localBranch.setTrackedBranch(trackedBranch);
      return localBranch;
    }
    else if (name.isRemote()) {
      return new RemoteBranch(id, name, leaf);
    }
    else if (name.isTag()) {
      // For an annotated tag, the peeled id is the commit the tag object points to. A lightweight
      // tag has no peeled id and points at the commit directly.
      ObjectId commitId = getRepository().peel(r).getPeeledObjectId();
      CommitId peeledId = commitId != null ? new CommitId(commitId) : id;
      return new Tag(id, peeledId, name, leaf);
    }
    else {
      return new TrackedRef(id, name, leaf);
    }
  }

  @Nullable
  @SneakyThrows
  public ResolvedTree resolveTree(@NotNull TreeRef tree) {
    // The work tree and index have no committed tree, so they give null; they are compared by
    // identity.
    if (tree == TreeRef.WORKING || tree == TreeRef.INDEX) {
      return null;
    }

    Repository repo = getRepository();
    try {
      // A commit id takes precedence over a ref; a commit id missing from the repository throws,
      // while a ref that does not resolve gives null.
      if (tree.getCommitId() != null) {
        RevCommit revCommit = findCommit(repo, tree.getCommitId().getId());
        if (revCommit == null) {
          throw new BaseException("revision " + tree.getCommitId().getName() + " not found");
        }
        return new ResolvedTree(revCommit.getTree(), tree);
      }

      if (tree.getRef() != null) {
        RepoRefs repoRef = resolveBranch(tree.getRef());
        if (repoRef == null) {
          return null;
        }

        RevCommit revCommit = findCommit(repo, repoRef.getHead().getId());
        if (revCommit == null) {
          throw new BaseException("revision " + repoRef.getHead().getName() + " not found");
        }
        return new ResolvedTree(revCommit.getTree(), tree);
      }
    }
    catch (IOException e) {
      throw new BaseException(e);
    }
    // Reached only when the tree ref has neither a commit id nor a ref.
    throw new BaseException("Unknown tree ref " + tree);
  }

  /**
   * A commit missing from the object database gives false; other read errors throw BaseException.
   */
  public boolean hasCommit(@NotNull CommitId commit) throws BaseException {
    ObjectId id = commit.getId();
    RevCommit revCommit;
    try {
      revCommit = findCommit(getRepository(), id);
    }
    catch (IOException e) {
      throw new BaseException(e);
    }
    return revCommit != null;
  }

  @NotNull
  public CommitData getCommitInfo(@NotNull CommitId commit) throws BaseException {
    ObjectId id = commit.getId();
    RevCommit revCommit;
    try {
      revCommit = findCommit(getRepository(), id);
    }
    catch (IOException e) {
      throw new BaseException(e);
    }
    if (revCommit == null) {
      throw new BaseException("Commit '" + commit + "' was not found in repository.");
    }
    return toCommitInfo(revCommit);
  }

  @NotNull
  public CommitData toCommitInfo(@NotNull RevCommit commit) {
    CommitId id = new CommitId(commit);
    RevTree tree = commit.getTree();
    CommitId treeId = new CommitId(tree);
    List parentIds;
    // Parent ids keep JGit's parent order, and a commit with no parents gets an empty list.
    if (commit.getParents() == null || commit.getParents().length == 0) {
      parentIds = Collections.emptyList();
    }
    else {
      parentIds = new ArrayList(commit.getParents().length);
      for (final RevCommit parent : commit.getParents()) {
        parentIds.add(new CommitId(parent));
      }
    }

    String m;
    try {
      // Decoding uses the commit's declared encoding; when it throws IllegalCharsetNameException
      // the result gets "?" identities, an "Invalid commit" message and a null second part.
      m = commit.getFullMessage();
    }
    catch (IllegalCharsetNameException e) {
      LOG.warn(e.getMessage(), e);
      return new CommitData(id, treeId,
                                                   new PersonIdent("?", "?"),
                                                   new PersonIdent("?", "?"),
                                                   "Invalid commit: " + e.getMessage(),
                                                   null, parentIds);
    }

    PersonIdent committer = commit.getCommitterIdent();
    PersonIdent author = commit.getAuthorIdent();
    // The first part becomes the message and the second the extra part; without a git-svn matcher
    // the second is null.
    MessageParts parts = splitPrefix(m);
    return new CommitData(id, treeId, author, committer, (String) parts.getFirst(), (String) parts.getSecond(), parentIds);
  }

  /**
   * Asks the manager to close this repository's JGit instance and drops the loaded index, so the
   * next getCache re-reads the file.
   */
  public void unregister() {
    repositoryManager.close(this);
    indexCache.invalidate();
  }

  @Nullable
  public EntryKind getFileType(@NotNull RepoPath path) {
    File file;
    // Refreshes an already loaded index first, so changes written to the index file since the last
    // read are seen.
    DirCache cache = getIndex(true).getCache();
    // index paths are stored without the leading slash
    int pos = cache.findEntry(path.getPath().substring(1));
    // Example: "/src/a.txt" is looked up as "src/a.txt"; if it is not indexed, the work tree
    // decides: absent gives null, otherwise directory or file.
    if (pos < 0) {
      file = new File(getWorkTree(), path.getPath());
      if (!file.exists()) {
        return null;
      }
      else {
        return file.isDirectory() ? EntryKind.DIRECTORY : EntryKind.FILE;
      }
    }

    // An indexed path takes its kind from the index file mode, without looking at the work tree.
    return EntryKind.fromMode(cache.getEntry(pos).getFileMode());
  }

  @Nullable
  public CommitId getGitlinkCommit(@NotNull RepoPath path) {
    DirCache cache = getIndex(true).getCache();
    int pos = cache.findEntry(path.getPath().substring(1));
    if (pos < 0) {
      return null;
    }

    DirCacheEntry entry = cache.getEntry(pos);
    if (entry.getFileMode() != FileMode.GITLINK) {
      return null;
    }

    return new CommitId(entry.getObjectId());
  }

  /**
   * After this, the next getRepository call opens a new instance.
   */
  synchronized void closeRepository() {
    if (repository != null) {
      repository.close();
      repository = null;
    }
  }

  @Nullable
  @SneakyThrows
  private ObjectId resolveRevision(@NotNull String revision) {
    try {
      return getRepository().resolve(revision);
    }
    catch (IOException e) {
      throw new BaseException(e);
    }
  }

  @Nullable
  private static String readTextFile(@NotNull File file) throws BaseException {
    if (!file.isFile()) {
      return null;
    }

    StringBuilder message = new StringBuilder();
    try {
      BufferedReader r = new BufferedReader(new FileReader(file));
      try {
        String l = r.readLine();
        while (l != null) {
          if (message.length() > 0) {
            message.append("\n");
          }
          message.append(l);
          l = r.readLine();
        }
      }
      finally {
        r.close();
      }
    }
    catch (IOException e) {
      throw new BaseException(e);
    }
    // The joined text ends in "\n" only when the last line read was empty: "a\n\n" gives lines "a"
    // and "", joined to "a\n" and cut to "a".
    if (message.length() > 0 && message.charAt(message.length() - 1) == '\n') {
      message.setLength(message.length() - 1);
    }

    return message.toString();
  }

  @Nullable
  private static CommitId readCommitId(@NotNull File file) throws BaseException {
    if (!file.isFile()) {
      return null;
    }

    try {
      BufferedReader reader = new BufferedReader(new FileReader(file));
      try {
        String shaString = reader.readLine();
        if (shaString == null) {
          return null;
        }
        try {
          return new CommitId(shaString.trim());
        }
        catch (IllegalArgumentException e) {
          throw new BaseException(file.getAbsolutePath() + " contains invalid SHA.");
        }
      }
      finally {
        reader.close();
      }
    }
    catch (IOException e) {
      throw new BaseException(e);
    }
  }
}

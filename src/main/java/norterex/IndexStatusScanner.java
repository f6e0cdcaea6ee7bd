/*
 * Builds a status model for a working tree by walking the Git index alongside the HEAD commit tree
 * with JGit, then answers per-file queries from that model. create runs the single walk. walkIndex
 * records each index or HEAD path as an IndexScanEntry, classifies it as added, removed or
 * modified, merges conflict stages into a bit mask, and links the entry into parent folder entries
 * through addToParent and addToParents. The query methods only read that map, with two exceptions.
 * getParentFolder caches its answer on entries, and getContentStatus hashes working-tree files on
 * demand through isModified, contentDiffers and isModeChanged.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.dircache.DirCacheIterator;
import org.eclipse.jgit.lib.CoreConfig.AutoCRLF;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectLoader;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.SkipWorkTreeFilter;
import org.eclipse.jgit.util.FS;

import lombok.SneakyThrows;

/**
 * Scans the index against the HEAD tree once, at creation, and answers status queries from the
 * resulting map of working-tree File to IndexScanEntry. Folders that only contain tracked paths
 * get placeholder entries with no ids.
 */
class IndexStatusScanner {

  private static final AppLogger log = LoggerFactory.getLogger("norterex.core.statusscanner.index");
  /**
   * Read once from the JVM system property of this name; when true, isModified hashes content even
   * when timestamps match and the entry is not smudged.
   */
  private static final boolean forceContentComparison =
      Boolean.getBoolean("norterex.core.statusscanner.force-content-comparison");

  private final RepositoryManager repositoryHandles;

  private final File workTree;
  /**
   * Passed to FileUtils for file-type detection and symlink reading.
   */
  private final TaskExecutor attributes;

  /**
   * Keyed by absolute working-tree File, with one entry per tracked path plus placeholder entries
   * for ancestor folders. It is filled only during walkIndex.
   */
  private final Map entries;
  /**
   * Value of core.filemode; when false, isModeChanged ignores executable-bit differences.
   */
  private final boolean fileModeEnabled;
  private final BlobIdComputer contentHasher;
  /**
   * JGit file-system abstraction of the repository, used for reading the index and for execute-bit
   * checks.
   */
  private final FS fs;

  static {
    if (forceContentComparison) {
      log.info("Content comparison is forced!");
    }
  }

  /**
   * The walk runs here, so every query sees a fully built map. Cancellation surfaces as
   * OperationCancelledException from walkIndex, and an IOException is rethrown unchecked through
   * sneakyThrow rather than wrapped.
   */
  public static IndexStatusScanner create(RepoPath path, Repository repository, TaskExecutor attributes,
      RepositoryManager handles, ConfigReader configReader, ScanFlags flags) {
    IndexStatusScanner scanner = new IndexStatusScanner(repository, attributes, handles, configReader, flags);
    try {
      scanner.walkIndex(path, repository, flags);
    } catch (ArrayIndexOutOfBoundsException e) {
      throw e;
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
    return scanner;
  }

  private IndexStatusScanner(Repository repository, TaskExecutor attributes,
      RepositoryManager handles, ConfigReader configReader, ScanFlags flags) {
    // Bare repositories have no working tree to map files into, so they are rejected before any
    // field is set.
    Assert.isTrue(!repository.isBare());
    this.repositoryHandles = handles;
    workTree = repository.getWorkTree();
    this.attributes = attributes;
    this.fileModeEnabled = configReader.getBoolean2(repository, "core", "filemode");
    entries = new HashMap<>();

    AutoCRLF autocrlf = (AutoCRLF)configReader.getEnum2(repository, "core",
        "autocrlf", AutoCRLF.FALSE);
    // Only autocrlf true or input turns on binary detection for the shared hasher; false, the
    // default, leaves it off.
    boolean detectBinary = autocrlf == AutoCRLF.TRUE || autocrlf == AutoCRLF.INPUT;
    this.contentHasher = new BlobIdComputer(detectBinary, flags);
    fs = repository.getFS();
  }

  /**
   * Returns every path that the index or HEAD holds, unchanged ones included. Only folder
   * placeholders, whose ids are both null, are skipped, and the result is sorted by File order.
   */
  public List<File> getChangedFiles() {
    List changed = new ArrayList<>();
    for (File file: (Set<File>)entries.keySet()) {
      IndexScanEntry entry = (IndexScanEntry)entries.get(file);
      if (entry.getTreeId() == null && entry.getIndexId() == null) {
        continue;
      }
      changed.add(file);
    }
    Collections.sort(changed);
    return changed;
  }

  /**
   * An index gitlink takes precedence, so when both sides are gitlinks the pair carries the index
   * commit. The HEAD commit is used only when the index has no gitlink at that path.
   */
  public List getSubmoduleChanges() {
    List changes = new ArrayList<>();
    for (IndexScanEntry entry: (Collection<IndexScanEntry>)entries.values()) {
      ObjectId right = entry.getIndexId();
      ObjectId left = entry.getTreeId();

      if (right != null && entry.getIndexFileMode() == FileMode.GITLINK) {
        changes.add(new PathCommitPair(entry.getPath(), new CommitId(entry.getIndexId())));
      }
      else if (left != null && entry.getTreeFileMode() == FileMode.GITLINK) {
        changes.add(new PathCommitPair(entry.getPath(), new CommitId(left)));
      }
    }
    return changes;
  }

  /**
   * Checks in fixed precedence: any conflict stage first, then the HEAD-versus-index kind set in
   * walkIndex, then placeholders (null), and otherwise UNCHANGED. Returns null for null or unknown
   * files.
   */
  public IndexStatus getStatus(File file) {
    if (file == null) {
      return null;
    }

    IndexScanEntry entry = (IndexScanEntry)entries.get(file);
    if (entry == null) {
      return null;
    }

    ObjectId right = entry.getIndexId();
    // Entries absent from the index count as stage 0 whatever mask they hold.
    int stageMask = right != null ? entry.getStageMask() : 0;
    IndexChangeKind modification = entry.getModification();

    // Stage 0 alone gives mask 1, so any value above 1 means a base, ours or theirs stage is
    // present; for example, stages 2 and 3 give 4|8 = 12.
    if (stageMask > 1) {
      return IndexStatus.CONFLICTED;
    }
    if (modification == IndexChangeKind.modified) {
      return IndexStatus.MODIFIED;
    }
    if (modification == IndexChangeKind.added) {
      return IndexStatus.ADDED;
    }
    if (modification == IndexChangeKind.intentToAdd) {
      return IndexStatus.INTENT_TO_ADD;
    }
    if (modification == IndexChangeKind.removed) {
      return IndexStatus.REMOVED;
    }

    if (right == null && entry.getTreeId() == null) {
      return null;
    }

    return IndexStatus.UNCHANGED;
  }

  /**
   * Decodes the stage bits set in walkIndex as 1 << stage: 2 is base, 4 ours, 8 theirs. For
   * example, base plus theirs (2|8 = 10) means our side deleted the path, giving DELETED_BY_US. A
   * mask holding only bit 1 means no conflict and yields null.
   */
  public ConflictType getConflictType(File file) {
    if (file == null) {
      return null;
    }

    IndexScanEntry entry = (IndexScanEntry)entries.get(file);
    if (entry == null) {
      return null;
    }

    int stageMask = entry.getIndexId() != null ? entry.getStageMask() : 0;
    boolean hasBase = (stageMask & 2) > 0;
    boolean hasOurs = (stageMask & 4) > 0;
    boolean hasTheirs = (stageMask & 8) > 0;
    if (hasBase) {
      if (hasOurs) {
        if (hasTheirs) {
          return ConflictType.BOTH_MODIFIED;
        }
        return ConflictType.DELETED_BY_THEM;
      }
      else if (hasTheirs) {
        return ConflictType.DELETED_BY_US;
      }
      else {
        return ConflictType.BOTH_DELETED;
      }
    }
    else if (hasOurs) {
      if (hasTheirs) {
        return ConflictType.BOTH_ADDED;
      }
      return ConflictType.ADDED_BY_US;
    }
    else if (hasTheirs) {
      return ConflictType.ADDED_BY_THEM;
    }

    return null;
  }

  /**
   * Walks up from the file to the nearest entry with a resolved parent. During the walk that value
   * is set only on submodule entries, to their own exact-case path, so the result is the enclosing
   * submodule folder or null. Each entry passed on the way stores the answer in resolvedParent.
   */
  public File getParentFolder(File file) {
    if (file == null) {
      return null;
    }

    IndexScanEntry entry = (IndexScanEntry)entries.get(file);
    if (entry == null) {
      return getParentFolder(file.getParentFile());
    }

    File resolvedParent = entry.getResolvedParent();
    if (resolvedParent != null) {
      return resolvedParent;
    }

    resolvedParent = getParentFolder(file.getParentFile());
    entry.setResolvedParent(resolvedParent);
    return resolvedParent;
  }

  /**
   * Null both for unknown files and for entries missing from the index, such as folder
   * placeholders or paths deleted from the index.
   */
  public IndexEntryInfo getIndexEntry(File file) {
    IndexScanEntry entry = (IndexScanEntry)entries.get(file);
    return entry != null && entry.getIndexId() != null ? entry : null;
  }

  /**
   * Null both for unknown files and for entries with no HEAD side, such as placeholders, added
   * paths or repositories without a HEAD commit.
   */
  public TreeEntryInfo getTreeEntry(File file) {
    IndexScanEntry entry = (IndexScanEntry)entries.get(file);
    return entry != null && entry.getTreeId() != null ? entry : null;
  }

  /**
   * Returns the entry itself, so length and timestamp are read from disk on first use and then
   * cached; null for unknown files.
   */
  public FileStat getFileStat(File file) {
    return (FileStat)entries.get(file);
  }

  /**
   * Read-only view of the file children recorded by addToParent; empty for unknown files or when
   * none were recorded.
   */
  public Collection getFileChildren(File file) {
    IndexScanEntry entry = (IndexScanEntry)entries.get(file);
    if (entry == null) {
      return Collections.emptySet();
    }
    List children = entry.getFileChildren();
    return children != null ? Collections.unmodifiableCollection(children) : Collections.emptySet();
  }

  /**
   * Same as getFileChildren for folder children, which addToParents records for each placeholder
   * folder.
   */
  public Collection getDirectoryChildren(File file) {
    IndexScanEntry entry = (IndexScanEntry)entries.get(file);
    if (entry == null) {
      return Collections.emptySet();
    }
    List children = entry.getDirChildren();
    return children != null ? Collections.unmodifiableCollection(children) : Collections.emptySet();
  }

  /**
   * Same as getFileChildren for gitlink children.
   */
  public Collection getSubmoduleChildren(File file) {
    IndexScanEntry entry = (IndexScanEntry)entries.get(file);
    if (entry == null) {
      return Collections.emptySet();
    }
    List children = entry.getSubmoduleChildren();
    return children != null ? Collections.unmodifiableCollection(children) : Collections.emptySet();
  }

  @SneakyThrows
  public ContentStatus getContentStatus(File file, Boolean detectBinary) {
    IndexScanEntry entry = (IndexScanEntry)entries.get(file);
    if (entry == null) {
      return null;
    }

    ObjectId indexId = entry.getIndexId();
    if (indexId == null) {
      return null;
    }

    try {
      if (!isModified(entry, fileModeEnabled, detectBinary, workTree, fs, contentHasher, repositoryHandles, attributes)) {
        return null;
      }

      // Small regular files are compared both in binary and in text mode; anything else counts as changed in binary mode.
      final boolean binaryContentChanged;
      final boolean textContentChanged;
      // file.length() reads the disk directly here, not the length cached on the entry.
      if (file.length() < 100 * 1024 && entry.getIndexFileMode() == FileMode.REGULAR_FILE) {
        binaryContentChanged = isContentChanged(indexId, file, contentHasher, true);
        textContentChanged = isContentChanged(indexId, file, contentHasher, null);
      }
      else {
        binaryContentChanged = true;
        textContentChanged = false;
      }
      // True only when HEAD has the path, the index differs from HEAD, and the working file's mode
      // and content match the HEAD tree.
      boolean textVerified = entry.getTreeId() != null && entry.getModification() == IndexChangeKind.modified
          && !isDifferentFromTree(entry, detectBinary, fileModeEnabled, attributes, contentHasher, fs);
      boolean modeChanged = isModeChanged(file, FileUtils.detectFileType(file, attributes), entry.getIndexFileMode(), fileModeEnabled, fs);

      // Can still be null after isModified returned true, for example for an entry flagged
      // update-needed whose content hashes equal the index blob.
      if (binaryContentChanged || textContentChanged || modeChanged) {
        // The flags go in positionally as contentChanged, contentVerified, modeChanged and
        // treeChanged.
        return ContentStatus.create(binaryContentChanged, textContentChanged, modeChanged, textVerified);
      }

      return null;
    } catch (IOException e) {
      throw new BaseException(e);
    }
  }

  /**
   * Falls back to the default for files with no entry.
   */
  public RepoPath getPathOrDefault(File file, RepoPath defaultRepoPath) {
    if (file == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (defaultRepoPath == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    IndexScanEntry entry = (IndexScanEntry)entries.get(file);
    RepoPath repoPath = entry != null ? entry.getPath() : null;
    return repoPath != null ? repoPath : defaultRepoPath;
  }

  /**
   * An entry is dirty when two different index paths fell onto its File key; see walkIndex.
   */
  public boolean isFileDirty(File file) {
    if (file == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    IndexScanEntry entry = (IndexScanEntry)entries.get(file);
    return entry != null ? entry.isDirty() : false;
  }

  @SneakyThrows
  private void walkIndex(RepoPath repoPath, Repository repository, ScanFlags flags) throws IOException {
    if (flags.isCancelled()) {
      throw new OperationCancelledException();
    }

    File workTree = repository.getWorkTree();
    long ms = System.currentTimeMillis();
    log.debug("Starting index walk for " + workTree + " (configFileMode=" + fileModeEnabled + ";autocrlf=" + contentHasher.isDetectBinary() + ")");

    // A fresh DirCache is read from the index file, so the scan sees the index as it is on disk at
    // this moment.
    DirCache dirCache = new DirCache(repository.getIndexFile(), fs);
    dirCache.read();
    TreeWalk treeWalk = new TreeWalk(repository);
    try {
    treeWalk.setRecursive(true);
    treeWalk.reset();

    // Null on a branch with no commits yet; every index path is then classified as added, since
    // treeId stays null.
    ObjectId indexObjectId = repository.resolve("HEAD");
    treeWalk.addTree(new DirCacheIterator(dirCache));
    // SkipWorkTreeFilter on tree 0 drops index entries flagged skip-worktree, so those paths never
    // enter the map.
    treeWalk.setFilter(new SkipWorkTreeFilter(0));

    if (indexObjectId != null) {
      RevWalk revWalk = new RevWalk(repository);
      try {
        RevCommit indexCommit = revWalk.parseCommit(indexObjectId);
        treeWalk.addTree(indexCommit.getTree());
      } finally {
        revWalk.release();
      }
    }

    while (treeWalk.next()) {
      RepoPath treeRepoPath = pathOf(treeWalk);
      if (!repoPath.contains(treeRepoPath)) continue;

      ObjectId indexId = nullIfZero(treeWalk.getObjectId(0));
      FileMode indexFileMode = treeWalk.getFileMode(0);
      ObjectId treeId = indexObjectId != null ? nullIfZero(treeWalk.getObjectId(1)) : null;
      FileMode treeFileMode = indexObjectId != null ? treeWalk.getFileMode(1) : null;

      int stage = 0;
      boolean assumeValid = false;
      boolean updateNeeded = false;
      int indexEntryLength = 0;
      long indexEntryLastModified = 0;

      boolean smudged = false;
      boolean intentToAdd = false;

      if (indexId != null) {
        // Gives the raw index entry for flags, stage, size and time; reached only when tree 0 has
        // a non-zero id.
        DirCacheIterator iterator = treeWalk.getTree(0, DirCacheIterator.class);
        DirCacheEntry dirCacheEntry = iterator.getDirCacheEntry();
        Assert.notNull(dirCacheEntry);

        // Stage n becomes bit 1 << n (0 to 1, 1 to 2, 2 to 4, 3 to 8), so the conflict stages of
        // one path can be OR-ed into one mask.
        stage = 1 << dirCacheEntry.getStage();
        assumeValid = dirCacheEntry.isAssumeValid();
        updateNeeded = dirCacheEntry.isUpdateNeeded();
        indexEntryLength = dirCacheEntry.getLength();
        indexEntryLastModified = dirCacheEntry.getLastModified();

        smudged = dirCacheEntry.isSmudged();
        intentToAdd = dirCacheEntry.isIntentToAdd();
      }

      // The key is built from the work tree and relative path, so paths differing only in case may
      // produce equal File keys where File comparison ignores case.
      File fullFile = new File(workTree, treeRepoPath.getRelativePath());

      IndexScanEntry entry = (IndexScanEntry)entries.get(fullFile);
      // A repeated key is either another stage of the same path, whose bit is OR-ed in, or a
      // different path colliding on the same File.
      if (entry != null) {
        // There are 2+ indices at the same File (different case)
        if (!Comparisons.equal(entry.getPath(), treeRepoPath)) {
          entry.setDirty(true);
          continue;
        }

        int mask = entry.getStageMask();
        // Each stage of a path may appear only once, and a repeat must come from the index side.
        Assert.isTrue(indexId != null && (mask & stage) == 0);
        entry.setStageMask(mask | stage);
        continue;
      }

      entry = new IndexScanEntry(fullFile, treeRepoPath, treeId, treeFileMode, indexId, indexFileMode, stage,
          assumeValid, updateNeeded, indexEntryLastModified, indexEntryLength, smudged);
      entries.put(fullFile, entry);

      // Missing in HEAD means added or intent-to-add; missing in the index means removed unless
      // HEAD holds a tree there; differing ids or modes mean modified; everything else stays
      // unchanged.
      if (treeId == null) {
        entry.setModification(intentToAdd ? IndexChangeKind.intentToAdd : IndexChangeKind.added);
      }
      else if (indexId == null) {
        if (treeFileMode != FileMode.TREE) {
          entry.setModification(IndexChangeKind.removed);
        }
      }
      else if (!treeId.equals(indexId) || !treeFileMode.equals(indexFileMode)) {
        entry.setModification(IndexChangeKind.modified);
      }

      boolean parentAdded;
      // A submodule resolves its parent folder to its own exact-case path, which ends
      // getParentFolder walks from anything inside it. It joins the parent's submodule list
      // instead of its file list.
      if (indexFileMode == FileMode.GITLINK || treeFileMode == FileMode.GITLINK) {
        entry.setResolvedParent(CaseExactFiles.toExactCase(fullFile));
        parentAdded = addToParent(fullFile, treeRepoPath, ChildType.submodule, entry.getModification());
      }
      else {
        parentAdded = addToParent(fullFile, treeRepoPath, ChildType.file, entry.getModification());
      }
      // Ancestors are linked only when the direct parent entry was newly created, so each folder
      // is added to its own parent's folder list once.
      if (parentAdded) {
        addToParents(fullFile, treeRepoPath);
      }
    }
    } finally {
      treeWalk.release();
    }

    log.debug("Index walk for " + workTree + " finished (" + (System.currentTimeMillis() - ms) + "ms)");
  }

  /**
   * Climbs upward, adding each folder to its parent's folder list. It stops at the first ancestor
   * whose entry already existed, because the chain above that one was linked earlier, or when the
   * File or RepoPath runs out.
   */
  private void addToParents(File file, RepoPath repoPath) {
    RepoPath parentRepoPath = repoPath.getParent();
    File parent = file.getParentFile();
    while (parent != null && parentRepoPath != null && addToParent(parent, parentRepoPath, ChildType.directory, null)) {
      parent = parent.getParentFile();
      parentRepoPath = parentRepoPath.getParent();
    }
  }

  /**
   * Appends fullFile to one of its parent entry's three child lists, first creating a placeholder
   * parent entry with null ids and stage 0 when none exists. Returns true only when it created
   * that placeholder, which tells callers to link the parent further up.
   */
  private boolean addToParent(File fullFile, RepoPath repoPath, ChildType type, IndexChangeKind modification) {
    File parentFile = fullFile.getParentFile();
    RepoPath parentRepoPath = repoPath.getParent();
    if (parentFile == null || parentRepoPath == null) {
      return false;
    }

    IndexScanEntry parentEntry = (IndexScanEntry)entries.get(parentFile);
    boolean entryAdded = parentEntry == null;
    if (parentEntry == null) {
      parentEntry = new IndexScanEntry(parentFile, parentRepoPath, null, null, null, null, 0, false, false, 0, 0, false);
      entries.put(parentFile, parentEntry);
    }
    else if (parentEntry.getIndexId() == null && parentEntry.getTreeId() == null) {
      // Folder that exists, but is not added to the index at this level. Skip modification check.
    }
    else {
      IndexChangeKind parentModification = parentEntry.getModification();
      // A parent that is itself a tracked path is accepted only where a file became a folder or
      // back: a removed parent with an added child, an added parent with a removed child, or a
      // folder link (null kind). The message shows the entry and whether its path is now a folder
      // or a file.
      Assert.isTrue((parentModification == IndexChangeKind.removed && (modification == IndexChangeKind.added || modification == IndexChangeKind.intentToAdd))
          | (parentModification == IndexChangeKind.added && modification == IndexChangeKind.removed)
          | modification == null, "" + parentEntry + ";" + parentFile.isDirectory() + " " + parentFile.isFile());
    }

    List<File> children;
    if (type == ChildType.file) {
      children = parentEntry.getFileChildren();
      if (children == null) {
        parentEntry.setFileChildren((children = new ArrayList<>()));
      }
    }
    else if (type == ChildType.directory) {
      children = parentEntry.getDirChildren();
      if (children == null) {
        parentEntry.setDirChildren((children = new ArrayList<>()));
      }
    }
    else if (type == ChildType.submodule) {
      children = parentEntry.getSubmoduleChildren();
      if (children == null) {
        parentEntry.setSubmoduleChildren((children = new ArrayList<>()));
      }
    }
    else {
      throw new UnexpectedStateException();
    }

    children.add(fullFile);
    return entryAdded;
  }

  @SneakyThrows
  private static boolean isModified(IndexScanEntry entry, boolean fileModeEnabled, Boolean detectBinary, File workTree, FS fs,
      BlobIdComputer contentHasher, RepositoryManager handles, TaskExecutor attributes) throws IOException {
    if (entry.isAssumeValid()) {
      return false;
    }

    if (entry.isUpdateNeeded()) {
      return true;
    }

    File file = entry.getFile();

    FileMode indexFileMode = entry.getIndexFileMode();
    // Smudged entries skip the size test and are instead hashed at the timestamp step.
    if (indexFileMode == FileMode.REGULAR_FILE && !entry.isSmudged() && entry.getIndexLength() != entry.getLength()) {
      return true;
    }

    ObjectId idFromIndex = entry.getIndexId();
    if (indexFileMode == FileMode.GITLINK) {
      // The submodule repository is opened through the manager and unregistered in finally on
      // every path out.
      GitRepository repository = handles.open(file);
      // A submodule entry is modified if it's locally pointing to a different head than what
      // the index holds.
      try {
        // getHead may throw BaseException without declaring it
        if (false) {
          throw (BaseException) null;
        }
        CommitId currentCommit = repository.getHead();
        // A submodule with no resolvable HEAD, or whose HEAD lookup throws BaseException, counts
        // as unmodified.
        return currentCommit != null ? !Comparisons.equal(currentCommit, new CommitId(idFromIndex)) : false;
      } catch (BaseException e) {
        return false;
      } finally {
        repository.unregister();
      }
    }

    FileType fileType = FileUtils.detectFileType(file, attributes);
    if (isModeChanged(file, fileType, indexFileMode, fileModeEnabled, fs)) {
      return true;
    }

    long idLastModified = entry.getIndexLastModified();
    long lastModified = entry.getLastModified();
    // For example, with index time 5000 and file time 5730, the file time becomes 5000. The two
    // match, and no hashing happens unless the entry is smudged or comparison is forced.
    if (idLastModified % 1000 == 0) {
      // If the git cache timestamp is exact on seconds, lower the file modification time
      // to seconds before comparing. This way, changes within the first second are
      // treated as unmodified.
      lastModified = lastModified - (lastModified % 1000);
    }
    if (lastModified != idLastModified || entry.isSmudged() || forceContentComparison) {
      // Working-tree bytes are logged only when verbose logging is on; on a difference the index
      // blob bytes are then logged too, for side-by-side tracing.
      boolean differs = contentDiffers(file, detectBinary, idFromIndex, attributes, contentHasher,
          log.isVerbose() ? "Working Tree:" : null, fileType);
      boolean verbose = log.isVerbose();
      if (differs && verbose) {
        GitRepository gitRepository = handles.open(workTree);
        try {
          ObjectLoader objectLoader = gitRepository.getRepository().open(idFromIndex);
          if (objectLoader == null) {
            throw new BaseException("blob " + idFromIndex + "found but could not be loaded");
          }
          ByteArrayInputStream stream = new ByteArrayInputStream(objectLoader.getBytes());
          logStream("Index:       ", stream);
        } catch (IOException e) {
          throw new BaseException(e);
        } finally {
          gitRepository.unregister();
        }
      }
      return differs;
    }

    return false;
  }

  private static boolean isDifferentFromTree(IndexScanEntry entry, Boolean detectBinary, boolean fileModeEnabled,
      TaskExecutor attributes, BlobIdComputer contentHasher, FS fs) throws IOException {
    File file = entry.getFile();
    FileMode fileMode = entry.getTreeFileMode();
    FileType fileType = FileUtils.detectFileType(file, attributes);
    if (isModeChanged(file, fileType, fileMode, fileModeEnabled, fs)) {
      return true;
    }
    return contentDiffers(file, detectBinary, entry.getTreeId(), attributes, contentHasher, null, fileType);
  }

  private static boolean contentDiffers(File file, Boolean detectBinary, Object idFromIndex, TaskExecutor attributes,
      BlobIdComputer contentHasher, String logWorkingTree, FileType fileType) throws IOException {
    ObjectId id;
    if (fileType == FileType.FILE) {
      id = contentHasher.computeId(file, detectBinary);
    }
    else if (fileType == FileType.SYMLINK) {
      String path = FileUtils.readSymlinkTarget(file, attributes);
      if (path == null) {
        return false;
      }

      id = contentHasher.computeId(path.getBytes("UTF-8"));
    }
    else {
      return false;
    }

    boolean differs = !id.equals(idFromIndex);
    if (differs) {
      if (log.isVerbose()) {
        log.verbose(file + "' differs in content; new: " + id + ", old: " + idFromIndex);
      }
      if (logWorkingTree != null) {
        FileInputStream stream = new FileInputStream(file);
        try {
          logStream(logWorkingTree, stream);
        } finally {
          stream.close();
        }
      }
    }
    return differs;
  }

  /**
   * Reads the stream to its end into one trace line, writing each byte as two digits after a
   * space; the caller owns and closes the stream.
   */
  private static void logStream(String prefix, InputStream stream) throws IOException {
    StringBuilder str = new StringBuilder();
    str.append(prefix);
    for (int c = stream.read(); c != -1; c = stream.read()) {
      str.append(" ");
      StringUtils2.appendDigits(c, 2, str);
    }
    log.trace(str.toString());
  }

  private static boolean isContentChanged(ObjectId indexContentId, File file, BlobIdComputer contentHasher, Boolean detectBinary) {
    // Only regular files are hashed; a folder or a missing file reports no change. Ids are
    // compared null-safely, and equal ids mean unchanged.
    if (file.isFile()) {
      ObjectId currentContentId = contentHasher.computeId(file, detectBinary);
      if (Comparisons.equal(indexContentId, currentContentId)) {
        return false;
      }
    }
    else {
      // TODO: What about folders? Should we also consider folders changed based on their content?
      return false;
    }
    return true;
  }

  /**
   * Maps JGit's zero id, which it reports for a side that lacks the path, to null, so every
   * presence test elsewhere is a null check.
   */
  private static ObjectId nullIfZero(ObjectId objectId) {
    return objectId != null && !objectId.equals(ObjectId.zeroId()) ? objectId : null;
  }

  /**
   * Derives the mode the working file would have from its detected type and, on Unix, its
   * executable bit. That bit is read through JGit FS when FS supports execute, and through
   * FileUtils otherwise. Regular files off Unix always count as non-executable, and the two modes
   * are then compared by XOR.
   */
  private static boolean isModeChanged(File file, FileType fileType, FileMode indexFileMode, boolean fileModeEnabled, FS fs) {
    FileMode lastCommitFileMode;
    if (fileType == FileType.DIR) {
      lastCommitFileMode = FileMode.TREE;
    }
    else if (fileType == FileType.SYMLINK) {
      lastCommitFileMode = FileMode.SYMLINK;
    }
    else if (!FileUtils.isUnix) {
      lastCommitFileMode = FileMode.REGULAR_FILE;
    }
    else if (fs.supportsExecute()) {
      if (fs.canExecute(file)) {
        lastCommitFileMode = FileMode.EXECUTABLE_FILE;
      }
      else {
        lastCommitFileMode = FileMode.REGULAR_FILE;
      }
    }
    else {
      if (FileUtils.isExecutable(file)) {
        lastCommitFileMode = FileMode.EXECUTABLE_FILE;
      }
      else {
        lastCommitFileMode = FileMode.REGULAR_FILE;
      }
    }

    if (indexFileMode == FileMode.SYMLINK && !FileUtils.nativeDetectionEnabled) {
      // Native symlink detection not enabled; best effort it is...
      return false;
    }

    int mode = lastCommitFileMode.getBits();
    int indexMode = indexFileMode.getBits();
    int diff = mode ^ indexMode;
    // With core.filemode off, executable-bit differences are masked away: regular 0100644 XOR
    // executable 0100755 is 0111, and clearing the bits of 0100755 leaves 0, so no change is
    // reported.
    if (!fileModeEnabled) {
      diff &= ~FileMode.EXECUTABLE_FILE.getBits();
    }
    return diff != 0;
  }

  /**
   * With raw paths the bytes are decoded with the platform default charset; otherwise JGit's own
   * decoded path string is used.
   */
  private static RepoPath pathOf(TreeWalk treeWalk) {
    if (Platform.usesRawPaths()) {
      return RepoPath.of(new String(treeWalk.getRawPath()));
    }
    else {
      return RepoPath.of(treeWalk.getPathString());
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}

/*
 * Opens a Git repository inside a work tree and exposes it to the SVN synchronisation code. It
 * reads and writes blobs, commits and tags, resolves refs, resets the index, and manages svn
 * remotes and branch links. Construction goes through openRepository, which builds the directory
 * layout and then calls ensureOpen. ensureOpen is a lazy loader that opens the JGit repository and
 * loads svnConfig, the path encoder and the branch index from disk. Many public methods call it
 * first, so closeRepository followed by any of those calls reopens everything. The constructor
 * also builds one SVNKit repository pool, and createFetcher hands that shared pool to each
 * SvnRemote.
 */
package norterex;

import lombok.SneakyThrows;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheBuilder;
import org.eclipse.jgit.dircache.DirCacheCheckout;
import org.eclipse.jgit.errors.IncorrectObjectTypeException;
import org.eclipse.jgit.errors.LargeObjectException;
import org.eclipse.jgit.errors.MissingObjectException;
import org.eclipse.jgit.lib.CommitBuilder;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.ObjectLoader;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.lib.ObjectStream;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.StoredConfig;
import org.eclipse.jgit.lib.TagBuilder;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.storage.file.FileRepository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.eclipse.jgit.util.FS;
import org.eclipse.jgit.util.StringUtils;
import org.tmatesoft.svn.core.ISVNCanceller;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.internal.wc.SVNFileListUtil;
import org.tmatesoft.svn.core.wc.DefaultSVNRepositoryPool;
import org.tmatesoft.svn.core.wc.ISVNRepositoryPool;
import org.tmatesoft.svn.core.wc.SVNWCUtil;
import org.tmatesoft.svn.util.SVNDebugLog;

public class GitSvnRepository {

    /**
     * True unless the system property named here is set to true. The value is passed to each
     * SvnAuthManager this class creates.
     */
    private static final boolean detectRepositoryRoots = !Boolean
            .getBoolean("svngitkit.dont-detect-repository-roots-for-authentication");

    /**
     * The platform default charset name, read once at class load. It is null if the property is
     * absent.
     */
    public static final String fileEncoding = System.getProperty("file.encoding");
    /**
     * A shared canceller whose check never cancels.
     */
    public static final ISVNCanceller canceller = new NoOpCanceller();

    static {
        FSRepositoryFactory.setup();
        DAVRepositoryFactory.setup();
        SVNRepositoryFactoryImpl.setup();
    }

    /**
     * Uses SvnAuthManager when callbacks are given, otherwise SVNKit's default authentication
     * manager.
     */
    public static ISVNAuthenticationManager createAuthenticationManager(SecurityCallbacks cb) {
        ISVNAuthenticationManager authMgr;
        if (cb != null) {
            authMgr = new SvnAuthManager(cb, detectRepositoryRoots);
        } else {
            authMgr = SVNWCUtil.createDefaultAuthenticationManager();
        }
        return authMgr;
    }

    /**
     * Sets the filemode flag to the opposite of isWindows: true everywhere except Windows.
     */
    public static GitSvnRepository openRepository(File dir, SecurityCallbacks cb, FileCheck configReader) {
        return openRepository(dir, cb, configReader, !windows);
    }

    /**
     * hasCb is passed to the constructor as its filemode flag. addRemote later writes that flag to
     * core.filemode, and openAt passes it on unchanged.
     */
    public static GitSvnRepository openRepository(File dir, SecurityCallbacks cb, FileCheck configReader,
            boolean hasCb) {
        RepositoryLayout layout = RepositoryLayout.forWorkTree(dir);
        return new GitSvnRepository(layout, cb, configReader, hasCb);
    }

    /**
     * Builds a JGit FileRepository for an explicit git directory without searching parent
     * directories. addRemote calls create on the result when no config file exists yet.
     */
    public static FileRepository createFileRepository(File gitDir) throws IOException {
        FileRepositoryBuilder b = new FileRepositoryBuilder();
        b.setGitDir(gitDir);
        b.setFS(FS.detect(false));
        return new FileRepository(b.setup());
    }

    /**
     * Set by the static block below. Static initialisers run in textual order, so this holds the
     * detected value once the class is initialised.
     */
    private static boolean windows = false;

    static {
        // Detection is a case-insensitive substring match on os.name. A missing property leaves
        // windows false.
        String OS = System.getProperty("os.name");
        windows = OS != null && StringUtils.toLowerCase(OS).indexOf("windows") != -1;
    }

    public static boolean isWindows() {
        return windows;
    }

    private final RepositoryLayout layout;
    private final FileCheck configReader;
    private final boolean filemode;
    private final ISVNRepositoryPool repositoryPool;
    /**
     * Kept so that openAt can pass the same callbacks to new instances.
     */
    private SecurityCallbacks credentials;
    /**
     * Result of configReader.canMerge for core.filemode, recomputed on each open.
     */
    private boolean filemodeDetected;
    private SvnConfig svnConfig;
    private Repository repository;
    /**
     * Branch-to-remote bindings loaded from svngitkit.config. It also decides whether tags are
     * peeled and whether EOL handling is enforced.
     */
    private GitSvnConfig branchIndex;
    /**
     * A charset codec built from svn.pathnameencoding on each open.
     */
    private Codec pathEncoder;

    /**
     * ensureOpen must run before checkAutocrlf, because checkAutocrlf reads branchIndex and
     * svnConfig, and only ensureOpen assigns them. The pool built here lasts as long as the object
     * and is shared by every fetcher from createFetcher.
     */
    private GitSvnRepository(RepositoryLayout layout, SecurityCallbacks credentials, FileCheck configReader,
            boolean filemode) {
        this.layout = layout;
        this.credentials = credentials;
        this.configReader = configReader;
        this.filemode = filemode;
        ensureOpen();
        checkAutocrlf();
        ISVNAuthenticationManager authMgr;
        if (credentials != null) {
            authMgr = new SvnAuthManager(credentials, detectRepositoryRoots);
        } else {
            authMgr = SVNWCUtil.createDefaultAuthenticationManager();
        }
        // Passing true asks SVNKit for read-only default options.
        DefaultSVNOptions options = SVNWCUtil.createDefaultOptions(true);
        DefaultSVNRepositoryPool basePool = new DefaultSVNRepositoryPool(authMgr, options);

        basePool.setDebugLog(SVNDebugLog.getDefaultLog());
        this.repositoryPool = basePool;
    }

    public Repository getRepository() {
        SvnDiagnostics.requireNonNull(repository);
        return repository;
    }

    public SvnConfig getSvnConfig() {
        return svnConfig;
    }

    public RepositoryLayout getLayout() {
        return layout;
    }

    public boolean isFilemodeDetected() {
        return filemodeDetected;
    }

    /**
     * Builds one RefName for each key of JGit's ref map, in the order of the map's key set.
     */
    public Collection getAllRefNames() {
        ensureOpen();
        Map refs = repository.getAllRefs();
        Set refNames = refs.keySet();
        Collection<RefName> result = new ArrayList<>(refNames.size());
        for (Iterator iterator = refNames.iterator(); iterator.hasNext();) {
            String refName = (String) iterator.next();
            result.add(RefName.fromRefName(refName));
        }
        return result;
    }

    /**
     * Walks the svn data directory depth-first using an explicit stack. Each rev-map file adds the
     * path of its containing directory, relative to the data directory, so a directory holding two
     * rev-map files is listed twice. For example, a file at svn/trunk/.rev_map.x yields the
     * RefName trunk.
     */
    public Collection listRevMapPaths() {
        ensureOpen();

        Collection paths = new LinkedList();
        RepositoryLayout layout = getLayout();
        File svnDataDir = layout.getSvnDataDir();
        Stack toList = new Stack();
        toList.push(svnDataDir);

        while (!toList.isEmpty()) {
            File dir = (File) toList.pop();
            for (File file : SVNFileListUtil.listFiles(dir)) {
                if (file.isDirectory()) {
                    toList.push(file);
                }
                if (file.isFile() && this.layout.isRevMapFile(file)) {
                    paths.add(RefName.fromRefName(SVNPathUtil.getRelativePath(svnDataDir.getAbsolutePath(), dir
                            .getAbsolutePath())));
                }
            }
        }

        return paths;
    }

    public GitSvnConfig getBranchIndex() {
        ensureOpen();
        return branchIndex;
    }

    /**
     * Returns CRLF when running on Windows and LF elsewhere. getLfSeparator always returns LF.
     */
    public String getLineSeparator() {
        return !isWindows() ? "\n" : "\r\n";
    }

    public String getLfSeparator() {
        return "\n";
    }

    public FileCheck getConfigReader() {
        return configReader;
    }

    public Codec getPathEncoder() {
        return pathEncoder;
    }

    public Collection listBranches() {
        ensureOpen();
        return branchIndex.getBranches();
    }

    /**
     * Small blobs are read fully into memory and wrapped. When JGit refuses to materialise a large
     * object, it throws LargeObjectException and the blob is streamed instead. The caller closes
     * the returned stream in both cases.
     */
    @SneakyThrows
    public InputStream openBlobStream(CommitHash id) {
        ObjectLoader loader = openBlobLoader(id);
        try {
            byte[] bytes = loader.getBytes();
            return new ByteArrayInputStream(bytes);
        } catch (LargeObjectException e) {
            try {
                return loader.openStream();
            } catch (IOException e1) {
                throw AppException.wrap(e1);
            }
        }
    }

    /**
     * Uses the same fallback as openBlobStream, but the large-object path copies the stream into a
     * byte array. The whole blob is therefore held in memory either way.
     */
    public byte[] readBlob(CommitHash id) {
        ObjectLoader loader = openBlobLoader(id);
        try {
            return loader.getBytes();
        } catch (LargeObjectException e) {
            return readLoaderBytes(loader);
        }
    }

    public CommitHash writeBlob(byte[] bytes) {
        return writeBlob(bytes, 0, bytes.length);
    }

    /**
     * Inserts the byte range as an object of type 3, JGit's blob type, and returns its id. The
     * inserter is released in finally whether or not the insert succeeds.
     */
    @SneakyThrows
    public CommitHash writeBlob(byte[] bytes, int offset, int length) {
        ObjectInserter oi = repository.getObjectDatabase().newInserter();
        ObjectId oid;
        try {
            oid = oi.insert(3, bytes, offset, length);
        } catch (IOException e) {
            throw AppException.wrap(e);
        } finally {
            oi.release();
        }

        return CommitHash.of(oid);
    }

    @SneakyThrows
    public CommitHash writeBlob(InputStream inputStream, int length) {
        ObjectInserter oi = repository.getObjectDatabase().newInserter();
        ObjectId oid;
        try {
            oid = oi.insert(3, length, inputStream);
        } catch (IOException e) {
            throw AppException.wrap(e);
        } finally {
            oi.release();
        }

        return CommitHash.of(oid);
    }

    @SneakyThrows
    public void addRemote(SvnRemoteConfig remote, boolean compatibilityMode, String pathnameEncoding) {
        ensureOpen();
        if (svnConfig.getRemotes().size() > 0) {
            if (svnConfig.isCompatibilityMode() != compatibilityMode) {
                throw new AppException("The repository at " + layout.getGitDir() + " already is in "
                        + (svnConfig.isCompatibilityMode() ? "compatibility" : "incompatibility") + " mode");
            }
        } else {
            svnConfig.setCompatibilityMode(compatibilityMode);
        }
        try {
            if (!layout.configExists()) {
                repository.create(false);
            }
            StoredConfig config = repository.getConfig();
            // Forcing autocrlf to false keeps checkAutocrlf satisfied on later opens.
            config.setBoolean("core", null, "autocrlf", false);
            config.setString("core", null, "eol", (isWindows() ? "crlf" : "lf"));
            config.setBoolean("core", null, "filemode", filemode);
            config.setString("svn", null, "pathnameencoding", pathnameEncoding);
            config.save();
        } catch (IOException e) {
            throw AppException.wrap(e);
        }
        if (svnConfig.getRemote(remote.getRemoteName()) != null) {
            throw new AppException("Failed to add svn-remote \"" + remote.getRemoteName()
                    + "\" : remote with such name already exists");
        }
        svnConfig.addRemote(remote);
        svnConfig.saveRemotes();
        layout.cleanSvnData();
    }

    /**
     * Reuses this instance's credentials, config reader and filemode flag for a different work
     * tree.
     */
    public GitSvnRepository openAt(File workTree) {
        return openRepository(workTree, credentials, configReader, filemode);
    }

    public SvnRemote createFetcher(SvnRemoteConfig remoteConfig) {
        return new SvnRemote(remoteConfig, this, repositoryPool);
    }

    /**
     * Replaces the index with the tree of the commit the branch points to, and does nothing if the
     * ref does not exist. The index file is locked while the new entries are built and written,
     * and it is unlocked in finally even on failure. When checkout is set, each index entry is
     * then written into the work tree; files absent from the index are left untouched.
     */
    @SneakyThrows
    public void resetIndexToBranch(String branch, boolean checkout) {
        ensureOpen();
        try {
            Ref ref = repository.getRef(branch);
            if (ref != null) {
                ObjectId oid = ref.getObjectId();
                if (oid == null) {
                    throw new AppException("Branch " + branch + " doesn't correspond to any objectId");
                }
                CommitHash commitId = getCommitTree(CommitHash.of(oid));
                DirCache cache = new DirCache(repository.getIndexFile(), repository.getFS());
                cache.lock();
                try {
                    DirCacheBuilder builder = cache.builder();
                    ObjectReader reader = repository.getObjectDatabase().newReader();
                    try {
                        // The empty path prefix places the tree entries at the index root, and
                        // stage 0 marks them as ordinary merged entries.
                        builder.addTree("".getBytes(), 0, reader, CommitHash.toObjectId(commitId));
                        builder.finish();
                    } finally {
                        reader.release();
                    }
                    cache.write();
                    // commit moves the written lock file over the index file. Without it, the new
                    // index would not take effect.
                    cache.commit();
                } finally {
                    cache.unlock();
                }
                if (checkout) {
                    for (int i = 0; i < cache.getEntryCount(); i++) DirCacheCheckout.checkoutEntry(repository, new File(layout.getWorkTree(), cache.getEntry(i).getPathString()), cache.getEntry(i));
                }
            }
        } catch (IOException e) {
            throw AppException.wrap(e);
        }
    }

    /**
     * Returns the first remote whose root URL contains the given URL and whose refspecs match the
     * remaining path, or null if there is none. For a root ending in /repo and a URL ending in
     * /repo/branches/x, the path tried is branches/x. Iteration follows svnConfig's HashMap order,
     * so when two remotes match, which one wins is unspecified.
     */
    public RemoteRefPair findRemoteForPath(SvnUrl url) {
        ensureOpen();
        final String urlString = url.toString();

        for (final SvnRemoteConfig config : (Collection<SvnRemoteConfig>) svnConfig.getRemotes()) {
            final String rootHref = config.getRootUrl().toString();
            if (!SVNPathUtil.isWithinBasePath(rootHref, urlString)) {
                continue;
            }

            final String path = SVNPathUtil.getRelativePath(rootHref, urlString);

            final BranchBinding refspec = config.getRefSpecs().findAnySpec(path);
            if (refspec == null) {
                continue;
            }

            return new RemoteRefPair(config, refspec);
        }

        return null;
    }

    /**
     * A symbolic ref resolves to the name of the ref it points at, and a direct ref resolves to
     * its object id. Read errors and missing refs yield null. A non-symbolic ref with no id throws
     * UnsupportedOperationException.
     */
    public PushTarget resolveRef(RefName refName) {
        ensureOpen();
        Ref jgitRef;
        try {
            jgitRef = repository.getRef(refName.getName());
        } catch (IOException e) {
            return null;
        }
        if (jgitRef == null) {
            return null;
        }
        Ref target = jgitRef.getTarget();
        if (jgitRef.isSymbolic()) {
            return new PushTarget(RefName.fromRefName(target.getName()));
        }
        if (target.getObjectId() != null) {
            return new PushTarget(CommitHash.of(target.getObjectId()));
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Peels tags only when the branch index is set to process them.
     */
    public CommitHash resolveCommit(RefName refName) {
        return resolveRefPeeled(refName, branchIndex.isProcessTags());
    }

    @SneakyThrows
    public CommitHash resolveRefPeeled(RefName refName, boolean processTags) {
        CommitHash commitId = getRefObjectId(refName);
        if (commitId != null && processTags) {
            RevWalk revWalk = new RevWalk(repository);
            try {
                return CommitHash.of(revWalk.parseTag(commitId.getId()).getObject().getId());
            } catch (IncorrectObjectTypeException e) {
                // not a tag
            } catch (IOException e) {
                throw AppException.wrap(e);
            } finally {
                revWalk.dispose();
            }
        }
        return commitId;
    }

    /**
     * Returns the ref's direct object id without peeling, or null when the ref is missing,
     * unreadable or has no id.
     */
    public CommitHash getRefObjectId(RefName refName) {
        ensureOpen();
        Ref jgitRef;
        try {
            jgitRef = repository.getRef(refName.getName());
        } catch (IOException e) {
            return null;
        }
        if (jgitRef == null) {
            return null;
        }
        ObjectId objectId = jgitRef.getObjectId();
        return objectId != null ? CommitHash.of(objectId) : null;
    }

    // Closes and reopens the underlying Git repository.
    public void close() {
        closeRepository();
        ensureOpen();
    }

    /**
     * True only when the branch index records both the tracked SVN branch and its remote.
     */
    public boolean hasRemoteBranch(RefName refName) {
        ensureOpen();
        return findSvnBranchName(refName) != null && getRemoteForRef(refName) != null;
    }

    /**
     * The CommitHistory keeps a reference to this instance.
     */
    public CommitHistory getHistory(ObjectId head) {
        ensureOpen();
        return new CommitHistory(this, head);
    }

    public CommitHistory getHistory(CommitHash ref) {
        ensureOpen();
        return getHistory(CommitHash.toObjectId(ref));
    }

    /**
     * Resolves the ref, peeling tags as the branch index directs, and rejects refs that do not
     * resolve.
     */
    public CommitHistory getHistoryForRef(RefName refName) throws AppException {
        ensureOpen();
        CommitHash id = resolveCommit(refName);
        if (id == null) {
            throw new AppException("Bad ref " + refName);
        }
        return getHistory(id);
    }

    /**
     * Records refName as tracking vcsPath on the given remote. refName must be HEAD or a branch.
     * The remote must exist and offer a push spec for the path, otherwise an AppException is
     * thrown.
     */
    public void linkBranch(RefName refName, VcsType vcsRemoteName, String vcsPath) throws AppException {
        SvnDiagnostics.check(refName.isHeadOrBranch());
        ensureOpen();
        SvnRemoteConfig remote = svnConfig.getRemote(vcsRemoteName);
        if (remote == null) {
            throw new AppException("Bad remoteId " + vcsRemoteName);
        }
        BranchBinding refSpec = remote.getRefSpecs().findPushSpec(vcsPath);
        if (refSpec == null) {
            throw new AppException("Branches are not supported by layout for remote " + vcsRemoteName);
        }
        recordBranch(refName, vcsRemoteName, refSpec);
    }

    public RefName findSvnBranchName(RefName refName) {
        ensureOpen();
        if (!refName.isHeadOrBranch()) {
            return null;
        }
        return branchIndex.getBranchTracks(refName);
    }

    public VcsType getRemoteForRef(RefName refName) {
        ensureOpen();
        if (!refName.isHeadOrBranch()) {
            return null;
        }
        return branchIndex.getBranchRemote(refName);
    }

    /**
     * Derives the upstream from the ref's own history. After countCommits, a history with no
     * fetched commit is rejected, and the branch binding and remote name found there are recorded.
     * If either one is null, an AppException is thrown.
     */
    public void updateBranchFromHistory(RefName refName) throws AppException {
        SvnDiagnostics.check(refName.isHeadOrBranch());
        ensureOpen();
        CommitHistory history = getHistoryForRef(refName);
        history.countCommits();
        if (history.isCommitMissing()) {
            throw new AppException("Local branch " + refName + " has no fetched commits in the history");
        }
        BranchBinding revision = history.getBranch();
        VcsType remoteName = history.getRemote().getRemoteName();
        if (revision != null && remoteName != null) {
            recordBranch(refName, remoteName, revision);
            return;
        }
        throw new AppException("Bad configuration or latest fetched commit signature");
    }

    /**
     * Nulling the field lets the next ensureOpen reopen the repository and reload all
     * configuration.
     */
    public void closeRepository() {
        if (repository != null) {
            repository.close();
            repository = null;
        }
    }

    /**
     * Returns the id of the commit's root tree. It uses the repository field without calling
     * ensureOpen, as do the blob, commit and tag writers, so the repository must already be open.
     */
    @SneakyThrows
    public CommitHash getCommitTree(CommitHash id) {
        RevWalk walk = new RevWalk(repository);
        RevCommit commit;
        try {
            commit = walk.parseCommit(CommitHash.toObjectId(id));
        } catch (IOException e) {
            throw AppException.wrap(e);
        } finally {
            walk.dispose();
        }
        CommitHash ret = CommitHash.of(commit.getTree().toObjectId());
        if (ret == null) {
            throw new AppException("An error occurred while parsing commit " + id);
        }
        return ret;
    }

    public boolean hasConfigFile() {
        return getLayout().configExists();
    }

    /**
     * MissingObjectException is caught before IOException because it is a subclass. Only a missing
     * object yields false; other read errors are rethrown wrapped.
     */
    @SneakyThrows
    public boolean hasCommit(CommitHash id) {
        ensureOpen();
        RevWalk walk = new RevWalk(repository);
        try {
            walk.parseCommit(CommitHash.toObjectId(id));
        } catch (MissingObjectException e) {
            return false;
        } catch (IOException e) {
            throw AppException.wrap(e);
        } finally {
            walk.dispose();
        }
        return true;
    }

    @SneakyThrows
    public RevCommit parseCommit(CommitHash id) {
        ensureOpen();
        RevWalk walk = new RevWalk(repository);
        try {
            return walk.parseCommit(CommitHash.toObjectId(id));
        } catch (IOException e) {
            throw AppException.wrap(e);
        } finally {
            walk.dispose();
        }
    }

    /**
     * Inserts the commit object and returns its id. No ref is moved.
     */
    @SneakyThrows
    public CommitHash writeCommit(CommitBuilder commit) {
        ObjectInserter inserter = repository.newObjectInserter();
        ObjectId oid;
        try {
            oid = inserter.insert(commit);
        } catch (IOException e) {
            throw AppException.wrap(e);
        } finally {
            inserter.release();
        }
        return CommitHash.of(oid);
    }

    /**
     * Writes only the annotated tag object; no tag ref is created.
     */
    @SneakyThrows
    public CommitHash writeTag(TagBuilder tag) {
        ObjectInserter inserter = repository.newObjectInserter();
        ObjectId oid;
        try {
            oid = inserter.insert(tag);
        } catch (IOException e) {
            throw AppException.wrap(e);
        } finally {
            inserter.release();
        }
        return CommitHash.of(oid);
    }

    @SneakyThrows
    private ObjectLoader openBlobLoader(CommitHash id) {
        if (id == null) {
            throw new AppException("Bad blob id " + id);
        }
        ObjectLoader loader;
        try {
            loader = repository.open(CommitHash.toObjectId(id));
            SvnDiagnostics.check(loader.getType() == 3);
        } catch (IOException e) {
            throw AppException.wrap(e);
        }
        if (loader == null) {
            throw new AppException("Cannot load blod with id = " + id);
        }
        return loader;
    }

    /**
     * Copies the object stream into memory 1024 bytes at a time. The stream is closed in finally
     * even if a read fails.
     */
    @SneakyThrows
    private byte[] readLoaderBytes(ObjectLoader loader) {
        byte[] buf;
        try {
            ObjectStream stream = loader.openStream();
            ByteArrayOutputStream bais = new ByteArrayOutputStream();
            try {
                buf = new byte[1024];
                int read;
                while ((read = stream.read(buf)) != -1) {
                    bais.write(buf, 0, read);
                }
            } finally {
                stream.close();
            }
            buf = bais.toByteArray();
        } catch (IOException e) {
            throw AppException.wrap(e);
        }
        return buf;
    }

    @SneakyThrows
    private Repository openGitRepository() {
        try {
            return createFileRepository(layout.getGitDir());
        } catch (IOException e) {
            throw AppException.wrap(e);
        }
    }

    /**
     * Returns at once while the repository is open. The order of steps matters: svnConfig wraps
     * the repository's config, and the path encoder reads svn.pathnameencoding from it. The branch
     * index is then loaded from svngitkit.config with this instance passed in.
     */
    private void ensureOpen() {
        if (repository != null) {
            return;
        }
        repository = openGitRepository();
        svnConfig = new SvnConfig(repository.getConfig());
        filemodeDetected = configReader.canMerge(this, "core", "filemode");
        String pathEncoding = svnConfig.getPathnameEncoding();
        pathEncoder = new CharsetCodec(pathEncoding);
        File configFile = layout.getSvngitConfigFile();
        branchIndex = new GitSvnConfig(configFile, this);
        branchIndex.load();
    }

    /**
     * Stores the upstream in the branch index using the refspec's ref form.
     */
    private void recordBranch(RefName refName, VcsType remoteId, BranchBinding refSpec) {
        SvnDiagnostics.check(refName.isHeadOrBranch());
        branchIndex.setBranchUpstream(refName, remoteId, refSpec.toRef());
    }

    /**
     * Applies only when the branch index processes line endings. In that case core.autocrlf must
     * be exactly the string false, so an unset value also fails.
     */
    @SneakyThrows
    private void checkAutocrlf() {
        if (!branchIndex.isProcessEols()) {
            return;
        }
        String autocrlf = svnConfig.getString("core", null, "autocrlf");
        if (!"false".equals(autocrlf)) {
            throw new AppException("To work with the SVN integration, " + "core.autocrlf must be set to 'false' in .git/config.");
        }
    }
}

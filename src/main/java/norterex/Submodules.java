/*
 * Reads submodule entries from the work tree's .gitmodules file, adds any URL the repository's own
 * config holds for the same id, and can mark each one modified by comparing the commit recorded in
 * the index with the submodule's checked-out HEAD. load drives this and calls checkStatuses, which
 * reads the index once and then asks isModified for each path. remove deletes one section from
 * .gitmodules and saves the file.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.StoredConfig;
import org.eclipse.jgit.storage.file.FileBasedConfig;

public class Submodules {
  public static final RepoPath GITMODULES_PATH = RepoPath.of(".gitmodules");
  private static final AppLogger LOG =
    LoggerFactory.getLogger("norterex.core.modules");
  private final List submodules;

  public static Submodules empty() {
    return new Submodules(Collections.emptyList());
  }

  public static Submodules load(GitRepository repository,
      RepositoryManager repositoryManager) throws BaseException {
    // .gitmodules is read from the work tree.
    File modulesFile = new File(repository.getWorkTree(),
      GITMODULES_PATH.getPath());
    FileBasedConfig modulesConfig = new FileBasedConfig(modulesFile,
      repository.getRepository().getFS());
    try {
      modulesConfig.load();
    } catch (IOException e) {
      throw new BaseException(e);
    } catch (ConfigInvalidException e) {
      throw new BaseException(e);
    }

    List resultList = new ArrayList();
    // Ids are sorted, so when two ids name the same path, the later id's URL wins in the map
    // below.
    List ids = new ArrayList(modulesConfig.getSubsections("submodule"));
    Collections.sort(ids);
    StoredConfig storedConfig = repository.getRepository().getConfig();
    Map pathsToUrl = new HashMap();
    Map pathsToLocalUrl = new HashMap();
    for (Iterator it = ids.iterator(); it.hasNext(); ) {
      String id = (String)it.next();
      String path = modulesConfig.getString("submodule", id, "path");
      String url = modulesConfig.getString("submodule", id, "url");
      // An entry missing either path or url is logged and skipped rather than failing the load.
      if (path == null || url == null) {
        LOG.warn("Invalid entry '" + id + "' in " + modulesFile);
        continue;
      }
      RepoPath repoPath = RepoPath.of(path);
      pathsToUrl.put(repoPath, url);
      String localUrl = storedConfig.getString("submodule", id, "url");
      if (localUrl != null)
        pathsToLocalUrl.put(repoPath, localUrl);
    }
    Map statuses;
    // Status checks need a manager to open submodule repositories; without one, or with no
    // entries, every modified flag stays null.
    if (repositoryManager != null && pathsToUrl.size() > 0) {
      statuses = checkStatuses(repository, repositoryManager, pathsToUrl);
    } else {
      statuses = Collections.emptyMap();
    }
    // Result order follows the hash map's key order, not the sorted id order.
    for (Iterator it = pathsToUrl.keySet().iterator(); it.hasNext(); ) {
      RepoPath path = (RepoPath)it.next();
      String url = (String)pathsToUrl.get(path);
      Boolean modified = (Boolean)statuses.get(path);
      resultList.add(new SubmoduleEntry(path, url,
        (String)pathsToLocalUrl.get(path), modified));
    }
    return new Submodules(resultList);
  }

  public static void remove(GitRepository repository, RepoPath path) throws BaseException {
    File modulesFile = new File(repository.getWorkTree(),
      ".gitmodules");
    FileBasedConfig modulesConfig = new FileBasedConfig(modulesFile,
      repository.getRepository().getFS());
    try {
      modulesConfig.load();
      // The section name is the path without its first character, so only a submodule whose id
      // matches that string is removed.
      String section = path.getPath().substring(1);
      modulesConfig.unsetSection("submodule", section);
      modulesConfig.save();
    } catch (IOException e) {
      throw new BaseException(e);
    } catch (ConfigInvalidException e) {
      throw new BaseException(e);
    }
  }

  private Submodules(List submodules) {
    this.submodules = submodules;
  }

  public List getSubmodules() {
    return Collections.unmodifiableList(this.submodules);
  }

  private static Map checkStatuses(GitRepository repository,
      RepositoryManager repositoryManager, Map paths) throws BaseException {
    Map result = new HashMap();
    // The index is read once here and shared by every per-path check.
    IndexCache dirCache = repository.getIndex(true);
    try {
      dirCache.getCache().read();
    } catch (IOException e) {
      throw new BaseException(e);
    }
    for (Iterator it = paths.keySet().iterator(); it.hasNext(); ) {
      RepoPath path = (RepoPath)it.next();
      result.put(path, isModified(repository, repositoryManager, dirCache, path));
    }
    return result;
  }

  private static Boolean isModified(GitRepository repository,
      RepositoryManager repositoryManager, IndexCache dirCache, RepoPath submodulePath) {
    // A path with no index entry, or a submodule whose HEAD cannot be read, yields null rather
    // than true or false.
    int index = dirCache.getCache().findEntry(submodulePath.getRelativePath());
    if (index < 0)
      return null;
    DirCacheEntry entry = dirCache.getCache().getEntry(index);
    if (entry == null)
      return null;
    CommitId commitId = new CommitId(entry.getObjectId());
    File workRoot = repository.getWorkTree();
    File submoduleDir = new File(workRoot, submodulePath.getPath());
    GitRepository submoduleRepo = repositoryManager.open(submoduleDir);
    CommitId submoduleCommitId;
    try {
      submoduleCommitId = submoduleRepo.getHead();
    } catch (Exception e) {
      submoduleCommitId = null;
    } finally {
      // The submodule repository is unregistered whether or not reading HEAD succeeded.
      submoduleRepo.unregister();
    }
    if (submoduleCommitId == null)
      return null;
    // True when the index commit differs from the submodule HEAD.
    return !Comparisons.equal(commitId, submoduleCommitId);
  }
}

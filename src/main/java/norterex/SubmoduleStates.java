/*
 * Holds the state of each SVN external found under a work-tree root, as a map from definition to a
 * pair of update result and resolved URL. load fills the map by running an update pass whose
 * callback writes into it, or leaves it empty when the git-svn flag is set; the other methods read
 * that map by path.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SubmoduleStates {
  private final Map/*<SvnExternalDef, ResolvedPair>*/ states;
  private final File root;

  public static SubmoduleStates createEmpty(File root) {
    return new SubmoduleStates(new HashMap(), root);
  }

  /**
   * The repository is closed in a finally block even if the update fails, and any exception,
   * including one already of type BaseException, is wrapped in a new BaseException.
   */
  public static SubmoduleStates load(File root, ConfigReader configHook) throws BaseException {
    if (RepositoryServices.gitSvnEnabled)
      return SubmoduleStates.createEmpty(root);
    Map states = new HashMap();
    try {
      GitSvnRepository repository = GitSvnRepository.openRepository(root,
        SecurityCallbacks.NO_OP, new ConfigReaderAdapter(configHook));
      try {
        SvnSubmoduleUpdate update = new SvnSubmoduleUpdate(repository);
        update.setResolveUrls(true);
        update.setCallback(new StatusCollector(states));
        update.runWithFlush(TaskProgressMonitor.NO_OP);
      } finally {
        repository.closeRepository();
      }
    } catch (Exception e) {
      throw new BaseException(e);
    }
    return new SubmoduleStates(states, root);
  }

  private SubmoduleStates(Map states, File root) {
    this.states = states;
    this.root = root;
  }

  public Set getPaths() {
    Set result = new HashSet();
    for (Iterator i = states.keySet().iterator(); i.hasNext();) {
      SvnExternalDef def = (SvnExternalDef)i.next();
      result.add(RepoPath.of(def.getPath()));
    }
    return result;
  }

  /**
   * Path of the git-svn modules file, relative to the work-tree root.
   */
  public RepoPath getRepoRoot() {
    return RepoPathUtils.relativePath(root,
      RepositoryLayout.forWorkTree(root).getGitsvnModulesFile());
  }

  public File getDirectory(RepoPath path) {
    SvnExternalDef def = findKey(path);
    if (def == null)
      return null;
    return new File(root, def.getPath());
  }

  public boolean isSwitched(RepoPath path) {
    SvnExternalDef key = findKey(path);
    if (key == null)
      return false;
    ResolvedPair pair = (ResolvedPair)states.get(key);
    // Only the SWITCHED status counts; an unknown path or a missing pair gives false.
    return pair != null && pair.getFirst().getStatus() == UpdateStatus.SWITCHED;
  }

  public UpdateResult getStatus(RepoPath path) {
    SvnExternalDef key = findKey(path);
    if (key == null)
      return null;
    ResolvedPair pair = (ResolvedPair)states.get(key);
    return pair != null ? pair.first : null;
  }

  public List getSummaries() {
    List result = new ArrayList();
    for (Iterator i = states.keySet().iterator(); i.hasNext();) {
      SvnExternalDef def = (SvnExternalDef)i.next();
      ResolvedPair pair = (ResolvedPair)states.get(def);
      // Any status other than OK marks the entry as modified; the URL comes from the resolved
      // root's string form.
      boolean modified = pair.getFirst().getStatus() != UpdateStatus.OK;
      ItemRef itemRef = new ItemRef(RepoPath.of(def.getPath()),
        pair.getSecond().toString(), modified);
      result.add(itemRef);
    }
    return result;
  }

  /**
   * Linear scan comparing each key's path as a RepoPath, so every lookup costs one pass over all
   * externals.
   */
  private SvnExternalDef findKey(RepoPath path) {
    for (Iterator i = states.keySet().iterator(); i.hasNext();) {
      SvnExternalDef key = (SvnExternalDef)i.next();
      if (RepoPath.of(key.getPath()).equals(path))
        return key;
    }
    return null;
  }
}

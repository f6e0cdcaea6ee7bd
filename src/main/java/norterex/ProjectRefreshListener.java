/*
 * Tracks, per repository root, which files changed and turns them into queued refresh jobs. A
 * caller registers a ProjectRefresher for a repository with addRefreshListener, which calls watch
 * on the root and subscribes this object to the repository's events; onPathsChanged then keeps
 * only the tracked files that lie in .git or match an incoming PathState. refreshRepositories
 * later drains those tracked sets and enqueues plain jobs on one registered refresher per
 * repository. Registrations are guarded by the listenersByRepository monitor and the tracked files
 * by this; when both are needed, listenersByRepository is taken first.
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

public final class ProjectRefreshListener extends BaseRefreshHandler implements VcsRootListener {
  /**
   * Multimap from RepositoryRoot to the ProjectRefresher instances registered for it; every access
   * goes through its own monitor.
   */
  private final MultiMap listenersByRepository;

  public ProjectRefreshListener(RefreshOptions options) {
    super(new NoFilesFilter(), options);
    this.listenersByRepository = new MultiMap();
  }

  /**
   * Repository, location and batch events do nothing here; only onPathsChanged changes the tracked
   * files.
   */
  public void onRepositoryChanged(VcsRoot root) {
  }

  public void onLocationChange(DirectoryInfo directory) {
  }

  public void onBatchChanged(RootEntry entry) {
  }

  public void onPathsChanged(VcsRoot root, Set paths) {
    refreshFiles((RepositoryRoot) root, paths);
  }

  /**
   * Rebuilds the root's tracked set from the current one, keeping an entry if its path lies in
   * .git or matches any incoming PathState; entries matching nothing are dropped, so an empty
   * paths set leaves only the .git entries.
   */
  public void refreshFiles(RepositoryRoot repository, Set paths) {
    PathState[] states = (PathState[]) paths.toArray(new PathState[paths.size()]);
    File file = repository.getRoot();
    // Reading and replacing under one hold of this keeps refreshRepositories, which reads and
    // clears the same set under the same lock, from seeing a half-updated state.
    synchronized (this) {
      Set files = new HashSet();
      Iterator iterator = getFiles(file).iterator();
      while (iterator.hasNext()) {
        ResolvedFile resolvedFile = (ResolvedFile) iterator.next();
        RepoPath path = resolvedFile.getPath();
        if (GitRepository.DOT_GIT.contains(path)) {
          files.add(resolvedFile.getPath());
          continue;
        }
        for (PathState state : states) {
          // A path that matches several states is still stored once, since files is a set.
          if (PathState.matchesState(state.getPath(), state.getState(), path, true)) {
            files.add(resolvedFile.getPath());
          }
        }
      }
      setFiles(file, files);
    }
  }

  /**
   * The registration is recorded under the multimap lock; watching the root and subscribing happen
   * after that lock is released and only when put returns true.
   */
  public void addRefreshListener(RepositoryRoot repository, ProjectRefresher refresher) {
    boolean added;
    synchronized (this.listenersByRepository) {
      added = this.listenersByRepository.put(repository, refresher);
    }
    if (added) {
      watch(repository.getRoot());
      repository.addListener(this);
    }
  }

  /**
   * Removes the pair and drops the repository key once its refresher set is empty; unwatch and
   * unsubscribe follow only when remove returns true.
   */
  public void removeRefreshListener(RepositoryRoot repository, ProjectRefresher refresher) {
    boolean removed;
    synchronized (listenersByRepository) {
      removed = listenersByRepository.remove(repository, refresher);
      if (listenersByRepository.get(repository).isEmpty()) {
        listenersByRepository.removeAll(repository);
      }
    }
    if (removed) {
      unwatch(repository.getRoot());
      repository.removeListener(this);
    }
  }

  /**
   * Drains the tracked files of each given repository and enqueues one plain refresh per
   * repository that yielded paths. A repository with no registered refresher is skipped before its
   * files are read, so its tracked set stays untouched; one with no tracked set is skipped too.
   */
  public void refreshRepositories(Set repositories) {
    Map map = new HashMap();
    MultiMap paths = new MultiMap();
    synchronized (this.listenersByRepository) {
      Iterator iterator = repositories.iterator();
      while (iterator.hasNext()) {
        RepositoryRoot repository = (RepositoryRoot) iterator.next();
        Set refreshers = this.listenersByRepository.get(repository);
        if (refreshers == null || refreshers.size() < 1) {
          continue;
        }
        // Only one refresher per repository gets the work: the first its set's iterator yields.
        map.put(repository, (ProjectRefresher) refreshers.iterator().next());
        File file = repository.getRoot();
        Set trackedFiles;
        // Read and clear happen under one hold of this, so refreshFiles cannot replace the set in
        // between.
        synchronized (this) {
          trackedFiles = getFiles(file);
          if (trackedFiles == null) {
            continue;
          }
          clear(file);
        }
        Iterator setIter = trackedFiles.iterator();
        while (setIter.hasNext()) {
          ResolvedFile resolvedFile = (ResolvedFile) setIter.next();
          // Rebuilds the absolute file from the resolved file's own root and relative path, then
          // makes it relative to the repository root; a file outside that root gives null and
          // throws UnexpectedStateException naming both paths.
          File file1 = new File(resolvedFile.getRoot(), resolvedFile.getPath().getRelativePath());
          RepoPath path = RepoPathUtils.relativePath(repository.getRoot(), file1);
          if (path == null) {
            throw new UnexpectedStateException(repository.getRoot() + " " + file1);
          }
          // Everything below the .git directory collapses to the directory itself.
          if (GitRepository.DOT_GIT.contains(path)) {
            if (GitRepository.DOT_GIT.equals(path)) {
              continue;
            }
            path = GitRepository.DOT_GIT;
          }
          paths.put(repository, path);
        }
      }
    }
    // Enqueuing runs after both locks are released, so ProjectRefresher's queue lock is never
    // taken while they are held.
    Iterator iter = paths.keys().iterator();
    while (iter.hasNext()) {
      RepositoryRoot repository = (RepositoryRoot) iter.next();
      ProjectRefresher refresher = (ProjectRefresher) map.get(repository);
      List list = new ArrayList();
      // Paths are handled in sortPaths order. Any .git path becomes a recursive refresh of the
      // whole root; any other path refreshes itself and its parent one level deep, e.g. a/b.txt
      // yields PathState(a/b.txt, IMMEDIATES) and PathState(a, IMMEDIATES), while a path whose
      // getParent is null yields only itself.
      Iterator pathIterator = RepoPathUtils.sortPaths(paths.get(repository)).iterator();
      while (pathIterator.hasNext()) {
        RepoPath path = (RepoPath) pathIterator.next();
        if (GitRepository.DOT_GIT.contains(path)) {
          list.add(new PathState(RepoPath.ROOT, Depth.INFINITY));
          continue;
        }
        list.add(new PathState(path, Depth.IMMEDIATES));
        RepoPath parent = path.getParent();
        if (parent != null) {
          list.add(new PathState(parent, Depth.IMMEDIATES));
        }
      }
      // Queued as a plain job (not forced, no indexer, no error reporting, no callback), so
      // ProjectRefresher can merge it with other queued plain jobs for the same repository.
      refresher.enqueue(repository, list, false, false, false, null);
    }
  }

  /**
   * The item must be a DirectoryInfo for the cast to succeed; the method it delegates to does
   * nothing.
   */
  public void onNodeChanged(VcsItem item) {
    onLocationChange((DirectoryInfo) item);
  }
}

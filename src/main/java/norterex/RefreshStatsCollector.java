/*
 * ScanTask used by RefreshJob.logRefreshStats: it asks the handler to process the whole repository
 * recursively from the root, filling the files and directories sets given at construction, and
 * returns null.
 */
package norterex;

import java.util.Set;

class RefreshStatsCollector implements ScanTask {
  final Set files;
  final Set directories;
  final RefreshJob job;
  
  RefreshStatsCollector(RefreshJob job, Set files, Set directories) {
    this.job = job;
    this.files = files;
    this.directories = directories;
  }
  
  public Object run(PathChangeHandler handler) {
    handler.handle(new PathState(RepoPath.ROOT, Depth.INFINITY), files, directories);
    return null;
  }
}

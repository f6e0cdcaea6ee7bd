/*
 * ActivationRefresher subclass that, when the WindowTaskQueue reports idle, gathers the selected
 * repositories from the working tree model and hands them to a TaskExecutor, which runs
 * ProjectRefreshListener.refreshRepositories through ApplyFilesTask. start is the only way to
 * create one, and it does not keep the created instance.
 */
package norterex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class PushableCommitsTask extends ActivationRefresher {
  private final WindowTaskQueue filter;
  final ProjectRefreshListener refresher;
  private final WorkingTreeModel repositories;
  private final TaskExecutor taskExecutor;

  public static void start(JobContext context, ProjectRefreshListener refresher, WindowTaskQueue filter, WorkingTreeModel repositories, TaskExecutor taskExecutor) {
    new PushableCommitsTask(context, refresher, filter, repositories, taskExecutor);
  }

  private PushableCommitsTask(JobContext context, ProjectRefreshListener refresher, WindowTaskQueue filter, WorkingTreeModel repositories, TaskExecutor taskExecutor) {
    super(context);
    this.filter = filter;
    this.refresher = refresher;
    this.repositories = repositories;
    this.taskExecutor = taskExecutor;
  }

  @Override
  protected boolean canRefresh() {
    // A refresh is allowed only while the window task queue reports idle.
    return filter.isIdle();
  }

  @Override
  protected void refresh() {
    Set set = new HashSet();
    // Every selected item is cast to RepositoryRoot; any other type fails with ClassCastException.
    Iterator iterator = repositories.selectedFiles().iterator();
    while (iterator.hasNext()) {
      RepositoryRoot r = (RepositoryRoot) iterator.next();
      set.add(r);
    }
    // The repository refresh runs through the executor rather than inline in refresh.
    taskExecutor.execute(new ApplyFilesTask(this, set));
  }

  @Override
  protected RefreshType getRefreshType() {
    return RefreshType.IMMEDIATELY;
  }
}

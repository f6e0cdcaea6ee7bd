package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What a log window opened from a project window keeps of that window: its services, which run
 * commit actions such as cherry-pick and merge, and its refresher, which hears of changed files.
 */
public final class CommitActionContext {
  private final ProjectActionContext context;
  private final ProjectRefresher refresher;

  public CommitActionContext(@NotNull ProjectActionContext context, @NotNull ProjectRefresher refresher) {
    this.context = context;
    this.refresher = refresher;
  }

  @NotNull
  public ProjectActionContext getRepository() {
    return context;
  }

  @NotNull
  public ProjectRefresher getRepositoryRoot() {
    return refresher;
  }
}

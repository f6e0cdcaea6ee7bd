package norterex;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Shares one GitRepository per work tree among all its users. Each open counts as a use; the
 * repository is closed when its last user closes it.
 */
public final class RepositoryPool implements RepositoryManager {
  private static final AppLogger LOG = LoggerFactory.getLogger("norterex.core.repository.pool");

  private final Map<File, GitRepository> repositories = new HashMap<File, GitRepository>();
  private final Map<GitRepository, Integer> useCounts = new HashMap<GitRepository, Integer>();

  public RepositoryPool(@NotNull NorteRexContext context) {
  }

  @NotNull
  public synchronized GitRepository open(@NotNull File workTree) {
    final File key = workTree.getAbsoluteFile();
    GitRepository repository = repositories.get(key);
    if (repository == null) {
      repository = new GitRepository(key, this, false);
      repositories.put(key, repository);
      useCounts.put(repository, Integer.valueOf(0));
    }
    useCounts.put(repository, Integer.valueOf(useCounts.get(repository).intValue() + 1));
    return repository;
  }

  /**
   * The last close of a repository closes its JGit repository and drops it from the pool.
   */
  public synchronized void close(@NotNull GitRepository repository) {
    final Integer count = useCounts.get(repository);
    // A repository not opened through this pool, or closed once too often, is left alone.
    if (count == null) {
      return;
    }
    if (count.intValue() > 1) {
      useCounts.put(repository, Integer.valueOf(count.intValue() - 1));
      return;
    }
    useCounts.remove(repository);
    repositories.values().remove(repository);
    repository.closeRepository();
  }

  /**
   * Writes each open repository and its number of users to the log.
   */
  public synchronized void logOpenRepositories() {
    LOG.info(repositories.size() + " open repositories");
    for (Iterator it = repositories.entrySet().iterator(); it.hasNext();) {
      final Map.Entry entry = (Map.Entry) it.next();
      LOG.info(entry.getKey() + ": " + useCounts.get(entry.getValue()) + " users");
    }
  }
}

/*
 * Immutable request naming a repository item and whether its Git config lists any SVN remotes; a
 * null config counts as none. fromRepository reads that config from the repository node's detail.
 */
package norterex;

public final class GraphRequest {
  private final RepoItem source;
  private final boolean refsAvailable;

  public static GraphRequest fromRepository(RepositoryRef repository) {
    return create(repository, repository.getNode().getDetail());
  }

  public static GraphRequest create(RepoItem source, GitConfigSnapshot config) {
    return new GraphRequest(source, config != null && config.getSvnRemotes().size() > 0);
  }

  private GraphRequest(RepoItem source, boolean refsAvailable) {
    this.source = source;
    this.refsAvailable = refsAvailable;
  }

  public RepoItem getSource() {
    return source;
  }

  public boolean hasRefs() {
    return refsAvailable;
  }
}

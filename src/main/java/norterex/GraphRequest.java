package norterex;

public final class GraphRequest {
  private final CommitList source;
  private final boolean refsAvailable;

  public static GraphRequest fromRepository(RepoDetails repository) {
    return create(repository, repository.getNode().getConfig());
  }

  public static GraphRequest create(CommitList source, BranchInfo config) {
    // Refs count as available only with a config listing at least one SVN remote. A null config
    // gives false.
    return new GraphRequest(source, config != null && config.getSvnRemotes().size() > 0);
  }

  private GraphRequest(CommitList source, boolean refsAvailable) {
    this.source = source;
    this.refsAvailable = refsAvailable;
  }

  public CommitList getSource() {
    return source;
  }

  public boolean hasRefs() {
    return refsAvailable;
  }
}

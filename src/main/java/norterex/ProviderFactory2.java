package norterex;

/**
 * getContext returns the shared configuration. createProvider builds a provider for one locator.
 */
public interface ProviderFactory2 {
  RepoConfig2 getContext();

  RepositoryContext3 createProvider(RootedFileLocator locator);
}

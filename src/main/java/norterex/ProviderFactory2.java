package norterex;

/**
 * getContext returns the shared configuration. createProvider builds a provider for one locator.
 */
public interface ProviderFactory2 {
  GitContext getContext();

  RepositorySession createProvider(RootedFileLocator locator);
}

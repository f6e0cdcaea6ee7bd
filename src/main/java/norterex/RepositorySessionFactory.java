/*
 * Supplies the Git context and opens a session for a root locator.
 */
package norterex;

public interface RepositorySessionFactory {
  GitContext getContext();

  RepositorySession createProvider(RootedFileLocator locator);
}

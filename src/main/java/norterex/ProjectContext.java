/*
 * Gives access to the repository frame state, credentials, session factory and date settings, and
 * opens sessions for a repository locator.
 */
package norterex;

public interface ProjectContext {

  Toggleable openSession(RootedFileLocator repository);

  FrameState getRepository();
  CredentialStore getCredentials();

  RepositorySessionFactory getSessionProvider();

  DateFormatProvider getSettings2();
}

/*
 * Supplies the services that ChooserPresenter reads in its constructor, on top of creating commit
 * views.
 */
package norterex;

public interface ChooserContext extends CommitViewFactory {

	DateFormatProvider getSettings2();

	RepositorySessionFactory getSessionProvider();

	ModelCache getModelCache();

	TaskExecutor getCredentialStore();

	FrameState getLogSource();
}

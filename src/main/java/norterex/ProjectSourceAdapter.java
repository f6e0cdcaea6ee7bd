/*
 * Gives ProjectRefresher the frame's session factory by delegating both calls to the provider
 * factory of the frame's commandRouter. The lookup happens on each call, which matters because the
 * adapter is created before commandRouter is assigned in ProjectFrame's constructor.
 */
package norterex;

class ProjectSourceAdapter implements RepositorySessionFactory
{
    final ProjectFrame frame;

    ProjectSourceAdapter( ProjectFrame frame )
    {
        this.frame = frame;
    }

    public GitContext getContext()
    {
        return this.frame.commandRouter.getProviderFactory().getContext();
    }

    public RepositorySession createProvider( RootedFileLocator localization )
    {
        return this.frame.commandRouter.getProviderFactory().createProvider(localization);
    }
}

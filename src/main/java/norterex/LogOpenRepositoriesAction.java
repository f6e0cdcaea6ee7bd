/*
 * Debug action that asks the repository manager to log its open repositories. It is enabled only
 * while that manager is a RepositoryPool, which keeps the cast in doAction valid.
 */
package norterex;

final class LogOpenRepositoriesAction extends BaseAction
{
    private final RepositoryManager repositories;

    public LogOpenRepositoriesAction(RepositoryManager repositories)
    {
        this.repositories = repositories;
        setName("Log Open Repositories");
    }

    @Override
    public void doAction()
    {
        ((RepositoryPool) this.repositories).logOpenRepositories();
    }

    @Override
    protected boolean canEnable()
    {
        return super.canEnable() && this.repositories instanceof RepositoryPool;
    }
}

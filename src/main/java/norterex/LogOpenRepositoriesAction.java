package norterex;

final class LogOpenRepositoriesAction extends Action2
{
    private final RepositoryManager repositories;

    public LogOpenRepositoriesAction(RepositoryManager repositories)
    {
        this.repositories = repositories;
        setDisplayName("Log Open Repositories");
    }

    @Override
    public void doAction()
    {
        ((RepositoryPool) this.repositories).logOpenRepositories();
    }

    @Override
    protected boolean canEnable()
    {
        // Enabled only when the manager is a RepositoryPool, so the cast in doAction() holds.
        return super.canEnable() && this.repositories instanceof RepositoryPool;
    }
}

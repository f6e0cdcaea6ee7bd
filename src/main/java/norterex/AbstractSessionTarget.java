/*
 * Routes commands onto a shared window task queue and builds repository sessions and Git contexts
 * for them. It acts as both the session factory and the command acceptor, so each task it queues
 * receives this object and creates its sessions through it; getProviderFactory returns this. Each
 * execute overload wraps its input differently: a Command is queued as is, a CommandRunner goes
 * into a CommandAdapter, and a CommandDefinition with a LineFilter goes into an OperationTask.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractSessionTarget implements RepositorySessionFactory, CommandAcceptor {
    private final WindowTaskQueue taskQueue;
    private final OpenCallback settings;
    private final RepositoryFactory sessionFactory;
    private final ParentWindow context;
    final OutputComponent owner;

    /**
     * Subclass hook that takes a MultiMap of repositories; nothing in this class calls it.
     */
    protected abstract void execute(MultiMap repositories) throws BaseException;

    /**
     * All five arguments are checked before any field is set, and each exception message gives the
     * position of the null argument.
     */
    protected AbstractSessionTarget(@NotNull WindowTaskQueue taskQueue, @NotNull RepositoryFactory sessionFactory, @NotNull OpenCallback settings, @NotNull ParentWindow context, @NotNull OutputComponent owner) {
        if (taskQueue == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (sessionFactory == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (settings == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (owner == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        this.owner = owner;
        this.sessionFactory = sessionFactory;
        this.taskQueue = taskQueue;
        this.settings = settings;
        this.context = context;
    }

    public final void execute(Command command) {
        this.taskQueue.enqueue(command);
    }

    public void execute(CommandRunner runner) {
        this.taskQueue.enqueue(new CommandAdapter(runner, this, this.settings));
    }

    public void execute(@NotNull CommandDefinition command, @NotNull LineFilter lineFilter) {
        if (command == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (lineFilter == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        OperationTask operation = new OperationTask(this, this.settings, lineFilter, command);
        this.taskQueue.enqueue(operation);
    }

    public GitContext getContext() {
        // The parent window is read from the OpenCallback on every call rather than stored, so
        // later contexts and sessions pick up a changed window; the ParentWindow given at
        // construction stays fixed.
        return this.sessionFactory.createContext(this.settings.getParentWindow(), this.context);
    }

    public RepositorySession createProvider(RootedFileLocator repository) {
        return this.sessionFactory.createProvider(repository, this.settings.getParentWindow(), this.context);
    }

    public final RepositorySessionFactory getProviderFactory() {
        return this;
    }
}

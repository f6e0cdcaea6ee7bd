/*
 * Runs one CommandDefinition for the session target, with output going to a runner made for the
 * given LineFilter. It then turns the outcome into a map of repository paths to refresh. While the
 * command runs, a RepositoryUpdateCollector records each changed repository state, and on success
 * each becomes one PathState entry. On failure every name of the operation is marked for a refresh
 * from the root at infinite depth, and the exception is rethrown. Either way the owner executes
 * the refresh first, and the runner then receives the final message and success flag.
 */
package norterex;

import java.util.IdentityHashMap;
import java.util.Map;

class OperationTask extends Command
{
    final LineFilter target;
    final CommandDefinition operation;
    final AbstractSessionTarget owner;

    OperationTask( AbstractSessionTarget abstractsessiontarget, OpenCallback context, LineFilter target, CommandDefinition operation )
    {
        super(context);
        this.owner = abstractsessiontarget;
        this.target = target;
        this.operation = operation;
    }

    @Override
    protected TaskResult doExecute(StatusSink status, JobOptions monitor, ParentWindow context)
			throws BaseException
    {
        assert status != null;
        assert monitor != null;
        assert context != null;

        OutputSink runner = owner.owner.createRunner( this.target );

        // Both stay at their initial values unless set below: on success message remains null,
        // which is what the runner receives.
        boolean success = false;
        String message = null;
        MultiMap result = new MultiMap();
        try {
            // Filled by the collector with each changed repository state and the deepest level
            // reported for it; keyed by identity, as RepoEntry refuses equals and hashCode.
            Map changedRepositories = new IdentityHashMap();
            this.operation.execute( this.owner, runner.getOutput(),
                                new RepositoryUpdateCollector( this, changedRepositories ), status, monitor );
            // Set as soon as execute returns, before the collected states are converted.
            success = true;

            for (Object o : changedRepositories.keySet()) {
                RepoItem commit = (RepoItem) o;
                Depth updateLevel = (Depth) changedRepositories.get( commit );
                // Each entry pairs the item's repository with its path and the deepest level
                // recorded for it.
                result.put( commit.getRepo(), new PathState( commit.getPath(), updateLevel ) );
            }
        }
        catch (BaseException ex) {
            success = false;
            // OperationCancelledException counts as cancellation: it gets a fixed message and is logged only
            // at debug level.
            message = ex instanceof OperationCancelledException
                ? "Operation cancelled." : ex.getMessage();
            // Only cancellation is logged here; other failures reach the runner through their
            // message and then propagate.
            if (ex instanceof OperationCancelledException) {
                Logging.LOG.debug( "Operation cancelled.", ex );
            }

            // give up: refresh all affected repositories
            for (Object o : this.operation.getNames()) {
                RootedFileLocator gitConfig = (RootedFileLocator) o;
                result.put( gitConfig, new PathState( RepoPath.ROOT,
                    Depth.INFINITY ) );
            }

            // Rethrown after the refresh set is filled, so the finally block still refreshes and
            // reports with success false.
            throw ex;
        }
        finally {
            try {
                // The nested finally makes sure the runner is written even when the refresh
                // throws.
                this.owner.execute( result );
            }
            finally {
                runner.write( message, success );
            }
        }
        return null;
    }
}

/*
 * Records, for each repository state a command reports, the deepest level seen, into the identity
 * map that OperationTask passes in and later reads.
 */
package norterex;

import java.util.Map;

class RepositoryUpdateCollector implements CommandResultHandler
{
    final Map results;
    final OperationTask owner;

    RepositoryUpdateCollector( OperationTask operationtask, Map results )
    {
        this.owner = operationtask;
        this.results = results;
    }

    public void handle( RepoItem repositoryState, Depth level )
    {
        assert repositoryState != null;
        assert level != null;

        // Repeated reports for the same state keep the larger of the stored and new level, so a
        // report of Depth.INFINITY stays, whatever comes after it.
        this.results.put( repositoryState, Depth.max((Depth) this.results.get(
            repositoryState ), level ));
    }
}

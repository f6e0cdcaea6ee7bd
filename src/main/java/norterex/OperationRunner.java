package norterex;

import java.io.File;

/**
 * Both operations signal failure by throwing LoadException and report progress to the given
 * Reporter.
 */
public abstract interface OperationRunner
{
    void runOperation( Labeled2 context, StatusListener2 listener, Reporter status )
        throws LoadException;

    void runFileOperation( RepoUrl node, File target, StatusListener2 handler, CommitHandler commitNavigation, Reporter status )
        throws LoadException;
}

package norterex;

import java.io.File;

/**
 * Git commands against a remote repository that need no working tree: checking that a remote can
 * be reached, and cloning it. Both report their output to the listener and fail by throwing.
 */
public interface OperationRunner
{
    void runOperation( RemoteLabeled remote, CommandOutputListener listener, ActivityToggle toggle )
        throws BaseException;

    void runFileOperation( ParsedUrl source, File target, CommandOutputListener listener, Sink progress, ActivityToggle toggle )
        throws BaseException;
}

package norterex;

/**
 * VcsException that wraps any Throwable, taking over its message and setting it as the cause.
 */
public class WrappedVcsException extends VcsException
{
    public WrappedVcsException(final Throwable t) {
        super(t);
    }
}

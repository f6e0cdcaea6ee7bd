package norterex;

/**
 * Checked exception for version-control operations.
 */
public class VcsException extends Exception
{
    public VcsException() {
    }
    
    public VcsException(final String msg) {
        super(msg);
    }
    
    /**
     * Uses the cause's message as this exception's message; a null cause throws
     * NullPointerException.
     */
    public VcsException(final Throwable cause) {
        super(cause.getMessage(), cause);
    }
}

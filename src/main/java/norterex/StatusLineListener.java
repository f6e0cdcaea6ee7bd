package norterex;

/**
 * Interface for classes that are notified about changes of the status line.
 */
public interface StatusLineListener {
    /**
     * Informs about a new status text.
     *
     * @param status New status, may be null
     */
    void setStatus(String status);
}

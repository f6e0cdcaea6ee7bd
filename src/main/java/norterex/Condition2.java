package norterex;

public interface Condition2
{
    /**
     * Shared AlwaysEnabledCheck instance for callers that need no specific condition.
     */
    public static final Condition2 DEFAULT = new AlwaysEnabledCheck();

    boolean isAvailable();
}

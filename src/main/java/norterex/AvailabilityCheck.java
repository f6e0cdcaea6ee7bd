/*
 * Yes/no availability test, with a shared DEFAULT instance of AlwaysEnabledCheck.
 */
package norterex;

public interface AvailabilityCheck
{
    public static final AvailabilityCheck DEFAULT = new AlwaysEnabledCheck();

    boolean isAvailable();
}

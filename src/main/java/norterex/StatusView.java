package norterex;

/**
 * Adds nothing to JobContext2. RefreshingStatusBar is typed by it.
 */
public interface StatusView extends JobContext2 {
}

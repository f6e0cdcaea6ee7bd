package norterex;

/**
 * Read on each call through RefreshFlagsAdapter. shouldScan controls interrupting the scan and
 * shouldRefresh controls cancellation.
 */
public interface RefreshFlags {

	boolean shouldScan();

	boolean shouldRefresh();
}

package norterex;

/**
 * Read on each call through RefreshFlagsAdapter. shouldScan controls ignored files and
 * shouldRefresh controls cancellation.
 */
public interface RefreshFlags {

	boolean shouldScan();

	boolean shouldRefresh();
}

package norterex;

/**
 * Read on each call through RefreshFlagsAdapter. shouldScan controls ignored files and
 * shouldRefresh controls untracked ones.
 */
public interface RefreshFlags {

	boolean shouldScan();

	boolean shouldRefresh();
}

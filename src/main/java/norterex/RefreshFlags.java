package norterex;

/**
 * Read on each call through RefreshFlagsAdapter. isInterrupted controls interrupting the scan and
 * shouldRefresh controls cancellation.
 */
public interface RefreshFlags {

	boolean isInterrupted();

	boolean shouldRefresh();
}

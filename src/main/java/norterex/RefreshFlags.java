package norterex;

/**
 * Read on each call through RefreshFlagsAdapter. isInterrupted controls interrupting the scan and
 * isCancelled controls cancellation.
 */
public interface RefreshFlags {

	boolean isInterrupted();

	boolean isCancelled();
}

package norterex;

/**
 * Polled by long running work; throws once the work should stop.
 */
public interface CancelCheck {
	void checkCancelled() throws CancelledException;
}

package norterex;

/**
 * Something whose updates can be held back while a batch of changes is applied.
 */
public interface Batchable {
	/**
	 * Starts a batch; batches may nest.
	 */
	void beginBatch();

	/**
	 * Ends the batch begun last; updates resume once no batch is open.
	 */
	void endBatch();
}

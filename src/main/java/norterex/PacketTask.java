package norterex;

/**
 * A task of a {@link PacketWorker}. A new task replaces the waiting ones of the same owner.
 */
interface PacketTask {
	/**
	 * Tasks with equal owners replace each other.
	 */
	Object getOwner();

	/**
	 * Called on the queuing thread when the task is queued.
	 */
	void onQueued();

	/**
	 * Runs on the worker thread; an interrupt asks it to stop.
	 */
	void execute();

	/**
	 * Called when the task stopped because it was cancelled, before onFinished.
	 */
	void onCancelled();

	/**
	 * Called once the task leaves the queue, whether it ran, was replaced or was cancelled.
	 */
	void onFinished();
}

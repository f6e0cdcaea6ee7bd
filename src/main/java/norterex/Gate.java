package norterex;

/**
 * A gate threads can wait at. While closed (paused), waitIfPaused blocks until open is called.
 */
final class Gate {
	private boolean open;

	Gate(boolean open) {
		this.open = open;
	}

	public synchronized void open() {
		this.open = true;
		notifyAll();
	}

	public synchronized void close() {
		this.open = false;
	}

	/**
	 * Returns at once while the gate is open. An interrupt ends the wait and keeps the flag set.
	 */
	public synchronized void waitIfPaused() {
		while (!this.open) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}

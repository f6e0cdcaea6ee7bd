package norterex;

/**
 * A flag that lets a check run once: disable after it has run, enable (runAction) to let it run
 * again. Callers synchronize on the lock to test and disable in one step.
 */
final class UpdateLock {
	private boolean enabled;

	UpdateLock(boolean enabled) {
		this.enabled = enabled;
	}

	public synchronized boolean isEnabled() {
		return this.enabled;
	}

	public synchronized void disable() {
		this.enabled = false;
	}

	/**
	 * Enables the check again.
	 */
	public synchronized void runAction() {
		this.enabled = true;
	}
}

package norterex;

/**
 * A flag a running command switches on once it may be interrupted, e.g. when it starts talking to
 * a remote.
 */
public interface ActivityToggle {
	/**
	 * For commands whose caller does not follow the flag.
	 */
	ActivityToggle DEFAULT = new SimpleToggle();

	boolean isActive();

	void setActive(boolean active);

	final class SimpleToggle implements ActivityToggle {
		private volatile boolean active;

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}
	}
}

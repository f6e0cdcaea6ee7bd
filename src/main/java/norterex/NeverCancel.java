package norterex;

/**
 * Cancel check for work that cannot be cancelled.
 */
final class NeverCancel implements CancelCheck {
	public void checkCancelled() {
	}
}

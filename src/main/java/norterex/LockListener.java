package norterex;

/**
 * Told when a CountedLock is first locked or finally released.
 */
public interface LockListener {

	void onLockChanged();
}

package norterex;

/**
 * Told when the settings it depends on have changed.
 */
public interface Notifiable {
	void notifyChanged();
}

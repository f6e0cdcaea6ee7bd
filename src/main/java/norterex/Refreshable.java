package norterex;

/**
 * Told to bring itself up to date after a change.
 */
public interface Refreshable {
	void refresh();
}

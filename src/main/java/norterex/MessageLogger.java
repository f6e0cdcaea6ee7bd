package norterex;

/**
 * Receives progress messages, one line each.
 */
public interface MessageLogger {
	void log(String message);
}

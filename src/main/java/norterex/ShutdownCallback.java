package norterex;

/**
 * Told once when the application shuts down.
 */
public interface ShutdownCallback {
	void onShutdown();
}

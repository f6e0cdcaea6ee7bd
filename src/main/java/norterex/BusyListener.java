package norterex;

/**
 * Told when a task runner starts or stops being busy. May be called from any thread.
 */
public interface BusyListener {
    void onBusyChanged(boolean busy);
}

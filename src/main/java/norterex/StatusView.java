package norterex;

/**
 * Adds nothing to StatusSink. RefreshingStatusBar is typed by it.
 */
public interface StatusView extends StatusSink {
}

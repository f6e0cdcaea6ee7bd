/*
 * Notified just before and just after the panel toggles its enabled state.
 */
package norterex;

public interface FilterStateListener {
    public void beforeEnabledChange(boolean enabled);

    public void afterEnabledChange(boolean enabled);
}

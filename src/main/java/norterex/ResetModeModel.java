/*
 * Holds the reset mode that ResetDialog preselects and writes back on tab changes.
 */
package norterex;

public interface ResetModeModel {
    ResetMode getMode();

    void setMode(ResetMode resetMode);
}

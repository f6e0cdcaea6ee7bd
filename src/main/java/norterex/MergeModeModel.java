/*
 * Holds the merge mode and fast-forward preference that the dialog reads initially and later
 * writes back.
 */
package norterex;

public interface MergeModeModel {

    MergeMode getMode();

    void setMode(MergeMode mode);

    boolean isFastForward();

    void setFastForward(boolean fastForward);
}

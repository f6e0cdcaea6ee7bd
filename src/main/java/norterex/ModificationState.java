package norterex;

/**
 * Whether a directory holds modified entries: none, some directly in it, or only further down.
 */
public enum ModificationState {
    NONE,
    DIRECT,
    INDIRECT;

    /**
     * Adds a subdirectory's state to a directory's own: any modification below makes the
     * directory at least INDIRECT, and DIRECT is kept.
     */
    public static ModificationState combine(ModificationState own, ModificationState child) {
        if (own == DIRECT) {
            return DIRECT;
        }
        return child != null && child != NONE ? INDIRECT : own;
    }
}

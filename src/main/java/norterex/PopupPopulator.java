package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Interface for content-dependent context menu providers.
 */
public interface PopupPopulator {
    /**
     * Add menu items to the specified builder that are currently applicable.
     */
    void populate(@NotNull MenuBuilder menu, int dot, int mark);
}

package norterex;

import java.awt.Window;

import org.jetbrains.annotations.NotNull;

/**
 * Chooses the windows that own the dialogs of a frame's two action scopes: the primary scope for
 * application-wide actions and the secondary scope for the actions on the frame's content. By
 * default both are owned by the frame itself.
 */
final class ActionScopes {
    public static final ActionScopes DEFAULT = new ActionScopes();

    private ActionScopes() {
    }

    @NotNull
    public Window primary(@NotNull Window frame) {
        return frame;
    }

    @NotNull
    public Window secondary(@NotNull Window frame) {
        return frame;
    }
}

package norterex;

import org.jetbrains.annotations.NotNull;

public interface ChangeListener4 {

    public void onChange(UpdateResult result, @NotNull SvnExternalDef external, @NotNull SvnUrl path);

    /**
     * Shared listener that ignores external changes.
     */
    public static final ChangeListener4 NO_OP = new NoOpChangeListener();
}

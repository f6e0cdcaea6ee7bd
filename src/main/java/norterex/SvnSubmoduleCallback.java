/*
 * Notified with an update result for an SVN external and its URL; NO_OP serves callers that need
 * no notification.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface SvnSubmoduleCallback {

    public void onChange(UpdateResult result, @NotNull SvnExternalDef external, @NotNull SvnUrl path);

    /**
     * Shared listener that ignores external changes.
     */
    public static final SvnSubmoduleCallback NO_OP = new NoOpChangeListener();
}

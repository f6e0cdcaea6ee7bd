package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The files selected when a project state was recorded, kept so the selection can be restored
 * once the project is shown again.
 */
public final class SelectionPaths {
    private final Set paths;

    @NotNull
    public static SelectionPaths from(@NotNull Collection files) {
        return new SelectionPaths(Collections.unmodifiableSet(new LinkedHashSet(files)));
    }

    private SelectionPaths(Set paths) {
        this.paths = paths;
    }

    @NotNull
    public Set getPaths() {
        return paths;
    }
}

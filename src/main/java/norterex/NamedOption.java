/*
 * Immutable holder of a name, an optional boolean flag and a log roots target.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class NamedOption {
    NamedOption(@NotNull String name, Boolean changedFlag, LogRoots logRoots) {
        this.name = name;
        this.flag = changedFlag;
        this.target = logRoots;
    }

    final String name;
    final Boolean flag;
    final LogRoots target;
}

package norterex;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A command that works on no repository root of its own.
 */
abstract class EmptyTargetSet implements CommandDefinition {
    @NotNull
    public Set getNames() {
        return Collections.emptySet();
    }
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Adds entries to a menu while it is being built.
 */
public interface MenuContributor {
	void populate(@NotNull MenuBuilder menuBuilder);
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Computes a result from the node links and grouped commits of a laid-out graph.
 */
public interface NodeQuery {
	@NotNull Object query(@NotNull RefNodeLinks links, @NotNull CommitGroups groups);
}

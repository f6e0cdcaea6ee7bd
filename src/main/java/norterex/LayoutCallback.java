/*
 * Callback handed to RepoGraphModel.query. It runs a new GraphLayouter over the owning engine's
 * cached GraphLayout, using the provider and groups the model supplies and the model's getUpdate
 * result as the stash source. It reads owner.cache when query runs, so the engine must fill that
 * field first.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class LayoutCallback implements NodeQuery {
    final RepoGraphModel context;
    final GraphLayoutEngine owner;

    LayoutCallback(GraphLayoutEngine owner, RepoGraphModel context) {
        this.owner = owner;
        this.context = context;
    }

    public List query(@NotNull RefNodeLinks provider, @NotNull CommitGroups groups) {
        if (provider == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (groups == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            List rows = (new GraphLayouter()).layout(owner.cache, groups, provider, context.getUpdate());
            if (rows == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return rows;
            }
        }
    }
}

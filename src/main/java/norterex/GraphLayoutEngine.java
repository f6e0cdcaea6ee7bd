/*
 * Entry point for laying out the commit graph. It keeps one GraphLayout built from the last commit
 * set and reuses it while the set is equal. The rows come from the model's query, which runs a
 * LayoutCallback that reads the cache field, so cache is filled before query is called.
 */
package norterex;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class GraphLayoutEngine implements CommitGraphLayout {
    public static final boolean assertionsEnabled = StringUtils2.getBooleanProperty("norterex.log.graph.assertions", !DebugSupport.isDisabled());
    private Set cachedItems;
    GraphLayout cache;

    public List layout(@NotNull Set commits, @NotNull RepoGraphModel model) {
        if (commits == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (model == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            // The set is stored as a HashSet copy, so later changes to the caller's set cannot
            // alter the key used for this comparison.
            if (this.cache == null || !Comparisons.equal(commits, this.cachedItems)) {
                this.cache = new GraphLayout(commits);
                this.cachedItems = new HashSet(commits);
            }

            // The callback reads this.cache, which the step above has just made current.
            List rows = (List) model.query(new LayoutCallback(this, model));
            if (rows == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return rows;
            }
        }
    }
}

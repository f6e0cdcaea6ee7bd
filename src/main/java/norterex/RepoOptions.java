/*
 * Immutable set of four repository flags that RepoCreateTask saves into the branch index config;
 * NONE has every flag off.
 */
package norterex;

public class RepoOptions {
    public static final RepoOptions NONE = new RepoOptions(false, false, false, false);
    private final boolean bare;
    private final boolean noCheckout;
    private final boolean mirror;
    private final boolean sparse;

    /**
     * The arguments are positional booleans, so callers must keep this order.
     */
    public RepoOptions(boolean bare, boolean noCheckout, boolean mirror, boolean sparse) {
        this.bare = bare;
        this.noCheckout = noCheckout;
        this.mirror = mirror;
        this.sparse = sparse;
    }

    public boolean isBare() {
        return this.bare;
    }

    public boolean isNoCheckout() {
        return this.noCheckout;
    }

    public boolean isMirror() {
        return this.mirror;
    }

    public boolean isSparse() {
        return this.sparse;
    }
}

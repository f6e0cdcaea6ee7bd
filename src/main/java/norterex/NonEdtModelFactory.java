/*
 * Creates a RepositorySession for a file locator by handing it to a RepositoryFactory together
 * with two fixed ParentWindow values set at construction.
 */
package norterex;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * Ensures that models (or any other item that needs to be created) are always created
 * outside EDT.
 */
public final class NonEdtModelFactory implements ItemFactory {

    private final RepositoryFactory provider;
    private final ParentWindow repository;
    private final ParentWindow context;

    public NonEdtModelFactory(
            @NotNull RepositoryFactory provider,
            @NotNull ParentWindow repository,
            @NotNull ParentWindow context) {
        this.provider = provider;
        this.repository = repository;
        this.context = context;
    }

    @NotNull
    public RepositorySession create(@NotNull RootedFileLocator identity) {
        // A call from the Swing event thread trips this assertion before any provider work starts,
        // so callers must move to a background thread first.
        Assert.isTrue(!SwingUtilities.isEventDispatchThread());
        RepositorySession ret = this.provider.createProvider(identity, repository, context);
        return ret;
    }
}

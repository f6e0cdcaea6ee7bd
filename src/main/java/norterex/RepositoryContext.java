/*
 * Adapter that serves one set of preferences, a task executor and a repository factory through
 * three interfaces. The session and context methods build objects from the factory, passing the
 * default parent window twice. Per-root settings are looked up by the locator's root in the
 * preferences store, and global settings come from the Preferences holder. Every override other
 * than getContext and createProvider throws IllegalStateException on a null result. getModelCache
 * returns a new cache on each call.
 */
package norterex;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

public final class RepositoryContext implements RepositorySessionFactory, CleanUpStorage, ChooserContext {
    private final PreferencesStore repository;
    private final RepositoryFactory executor;
    private final TaskExecutor options;
    private final Preferences repositoryHolder;

    /**
     * Stores all four collaborators after rejecting any null, so the later getters dereference
     * them without checks.
     */
    public RepositoryContext(@NotNull PreferencesStore repository, @NotNull Preferences repositoryHolder, @NotNull TaskExecutor options, @NotNull RepositoryFactory executor) {
        if (repository == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (repositoryHolder == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (options == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (executor == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            this.repository = repository;
            this.repositoryHolder = repositoryHolder;
            this.options = options;
            this.executor = executor;
        }
    }

    @Override
    public GitContext getContext() {
        ParentWindow window = ParentWindows.DEFAULT.get();
        // The same default window is passed for both window parameters of the factory.
        return this.executor.createContext(window, window);
    }

    @Override
    public RepositorySession createProvider(RootedFileLocator locator) {
        // Must be called off the Swing event dispatch thread; a call on that thread fails the
        // assertion.
        Assert.isTrue(!SwingUtilities.isEventDispatchThread());
        ParentWindow window = ParentWindows.DEFAULT.get();
        return this.executor.createProvider(locator, window, window);
    }

    @Override
    public DateFormatProvider getSettings2() {
        DateFormatSettings settings = this.repositoryHolder.getDateFormatSettings();
        if (settings == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return settings;
        }
    }

    @Override
    public RepositorySessionFactory getSessionProvider() {
        if (this == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return this;
        }
    }

    @Override
    public ModelCache getModelCache() {
        ModelCache cache = new ModelCache();
        if (cache == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return cache;
        }
    }

    @Override
    public CommitSelectionView createView(RootedFileLocator locator) {
        if (locator == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Per-root lookup: the locator's root picks the entry in the root settings, and that
            // entry's log settings are returned as the view.
            LogSettings logSettings = this.repository.getRootSettings().forRoot(locator.getRoot()).getLogSettings();
            if (logSettings == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return logSettings;
            }
        }
    }

    @Override
    public TableSettings getViewModel() {
        TableSettings registry = this.repositoryHolder.getUiSettings().getLogTableDefaultSettings();
        if (registry == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return registry;
        }
    }

    @Override
    public TaskExecutor getCredentialStore() {
        // Returns the TaskExecutor passed to the constructor.
        TaskExecutor credentialStore = this.options;
        if (credentialStore == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return credentialStore;
        }
    }

    @Override
    public CleanUpHistory getHistory(RootedFileLocator locator) {
        if (locator == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Same per-root lookup as createView, returning the root's cleanup settings as its
            // history.
            DatabaseCleanupSettings cleanupSettings = this.repository.getRootSettings().forRoot(locator.getRoot()).getCleanUpSettings();
            if (cleanupSettings == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return cleanupSettings;
            }
        }
    }

    @Override
    public CleanUpSettings getSettings() {
        // Global cleanup settings, unlike the per-root ones that getHistory returns.
        CleanUpSettings cleanUpSettings = this.repositoryHolder.getActionSettings().getCleanupSettings();
        if (cleanUpSettings == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return cleanUpSettings;
        }
    }

    @Override
    public FrameState getLogSource() {
        // Reads the bounds from the UI settings that getContext2 returns.
        FrameState bounds = this.getContext2().getOtherBounds();
        if (bounds == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return bounds;
        }
    }

    /**
     * Unlike the overrides, this accessor and the three below return their value with no null
     * check.
     */
    public StashSaveSettings getQueue() {
        return this.repositoryHolder.getQuickStashSettings();
    }

    public PreferencesStore getRepository() {
        return repository;
    }

    public CommitOptions getEnvironment() {
        return this.repositoryHolder.getActionSettings().getCommitSettings();
    }

    public WindowSettings getContext2() {
        return this.repositoryHolder.getUiSettings();
    }
}

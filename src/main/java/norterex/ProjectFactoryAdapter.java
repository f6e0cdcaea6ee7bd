/*
 * Lets the clone merge action create repository sessions through the owning CloneCommand's
 * projectFactory, rejecting a null location and a null provider.
 */
package norterex;

class ProjectFactoryAdapter implements ItemFactory {
    final CloneCommand command;

    ProjectFactoryAdapter(CloneCommand command) {
        this.command = command;
    }

    public RepositorySession create(final RootedFileLocator location) {
        if (location == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        RepositorySession provider = command.projectFactory.createProvider(location);
        if (provider == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return provider;
    }
}

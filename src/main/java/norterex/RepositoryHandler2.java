package norterex;

/**
 * Callback invoked with one repository location.
 */
public interface RepositoryHandler2 {
    void handle(RootedFileLocator repository);
}

/*
 * Callback that receives a repository locator to act on; what handling involves is left to each
 * implementation.
 */
package norterex;

public interface WorkingTreeOpener {
    void handle(RootedFileLocator repository);
}

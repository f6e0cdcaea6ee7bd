/*
 * Maps repository-relative paths to files under a root directory, and files back to relative
 * paths. The constructor drops one trailing slash or backslash from the root's path: a root given
 * as work/ is stored as work. locate joins a relative path onto the root, and toLocation asks
 * RepoPathUtils for the path relative to the root.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class WorkingDirectory implements RootedFileLocator {
    private final File root;
    
    /**
     * Builds a new working directory rooted at the given subdirectory of another locator's root.
     */
    public static @NotNull WorkingDirectory resolveUnder(final @NotNull RootedFileLocator locator, final @NotNull RepoPath subdir) {
        return new WorkingDirectory(new File(locator.getRoot(), subdir.getRelativePath()));
    }
    
    public WorkingDirectory(final @NotNull File root) {
        File usedRoot = root;
        final String filePath = root.getPath();
        
        if (filePath.endsWith("/") || filePath.endsWith("\\")) {
            usedRoot = new File(filePath.substring(0, filePath.length() - 1));
        }
        
        this.root = usedRoot;
    }
    
    public @NotNull File locate(final @NotNull RepoPath subpath) {
        // RepoPath.ROOT maps to the root file itself rather than to a joined child path.
        if (RepoPath.ROOT.equals(subpath)) {
            return root;
        }
        
        return new File(root, subpath.getRelativePath());
    }
    
    public @NotNull RepoPath toLocation(final @NotNull File file) {
        // RepoPathUtils.relativePath must return a non-null path, which Assert.notNull checks.
        return (RepoPath) Assert.notNull(RepoPathUtils.relativePath(root, file));
    }
    
    public @NotNull File getRoot() {
        return root;
    }
}

/*
 * Static checks on a directory for Git repository files: a `.git/config` file, a `.git` directory,
 * or, for `isRepositoryRoot`, either a bare layout with `config` and `HEAD` files or a
 * `.git/config`. Each check returns false for a null directory.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public final class GitDirectories {
    public static boolean hasDotGitConfig(@Nullable File directory) {

        return directory != null && new File(directory, ".git/config").isFile();
    }

    public static boolean isRepositoryRoot(@Nullable File directory) {

        if (directory == null) {
            return false;
        }

        // the directory itself holds the repository files (bare layout)
        if (new File(directory, "config").isFile() && new File(directory, "HEAD").isFile()) {
            return true;
        }

        // Reached only when the bare-layout test fails, so a normal working tree passes through
        // this `.git/config` test.
        return hasDotGitConfig(directory);
    }

    public static boolean hasDotGitDirectory(@Nullable File directory) {

        return directory != null && new File(directory, ".git").isDirectory();
    }
}

/*
 * Creates an editor job for one repository item and its conflict files, and may throw IOException.
 */
package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface FileEditorFactory {
    @NotNull
    JobResult createEditor(@NotNull RepoItem item, @NotNull ConflictFiles files, ParentWindow context) throws IOException;
}

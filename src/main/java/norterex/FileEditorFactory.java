package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface FileEditorFactory {
    @NotNull
    Job2 createEditor(@NotNull RepoItem item, @NotNull ConflictFiles files, ParentWindow context) throws IOException;
}

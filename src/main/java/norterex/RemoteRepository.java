package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One repository of a hosting account as the provider lists it: its name, the project it belongs
 * to (null for providers without projects) and its clone URL.
 */
public final class RemoteRepository {
    public RemoteRepository(@NotNull String name, @Nullable String projectName, @NotNull String url) {
        this.name = name;
        this.projectName = projectName;
        this.url = url;
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    @Nullable
    public String getProjectName() {
        return this.projectName;
    }

    /**
     * The clone URL.
     */
    @NotNull
    public String getValue() {
        return this.url;
    }

    @NotNull
    private final String name;
    @Nullable
    private final String projectName;
    @NotNull
    private final String url;
}

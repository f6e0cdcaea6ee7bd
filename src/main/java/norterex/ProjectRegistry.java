/*
 * Access to the current project, all projects, and a refresh.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ProjectRegistry {

    @NotNull
    public Project getCurrentProject();

    public Project refresh();

    @NotNull
    public List getProjects();
}

/*
 * Save and delete checks, view creation and opening for a Project.
 */
package norterex;

public interface ProjectHandler {

    boolean canSave(Project project);

    PreferencesStore getStore();

    boolean canDelete(Project project);

    ProjectFrame createView(Project project);

    boolean openProject(Project project);
}

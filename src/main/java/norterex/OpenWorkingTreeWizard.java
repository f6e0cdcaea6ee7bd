/*
 * A two-page wizard model, directory choice then project destination, that carries results between
 * the pages. The directory page calls `setDirectory`, which forwards the directory to the
 * destination page and records it as the root to initialise only when `needInit` is true. The
 * other getters read the destination page's choices.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OpenWorkingTreeWizard extends WizardModel {
    @NotNull
    private final ProjectDestinationPage page;

    private File selectedDirectory;


    public OpenWorkingTreeWizard(@Nullable Project repository, @NotNull PreferencesStore store, PathSettings settings, ParentWindow parent) {

        setTitle("Open Working Tree");
        addPage(new WorkingTreeDirectoryPage(settings, parent, this));
        page = new ProjectDestinationPage(repository, store, this);
        addPage(page);
    }

    @Nullable
    public File getWorkingTreeDirectory() {

        return page.getDirectory();
    }

    @Nullable
    public Project getRepositoryRef() {

        return page.getSelectedRepository();
    }

    public boolean isOpeningInCurrentProject() {

        return page.isOpeningInCurrentProject();
    }

    public File getRootDirectory() {

        return selectedDirectory;
    }

    public void setDirectory(@Nullable File directory, boolean needInit) {

        page.setDirectory(directory);

        // Null here tells the action that no init task is needed; for example, `setDirectory(dir,
        // false)` leaves `getRootDirectory()` null.
        selectedDirectory = needInit ? directory : null;
    }

    @NotNull
    public Project getTargetRepository() {

        return page.getNewRepository();
    }
}

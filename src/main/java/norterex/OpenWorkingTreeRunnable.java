/*
 * Captures the arguments of `OpenWorkingTreeAction.openWorkingTree` so the call can run later as
 * the init task's success callback. `run` forwards the stored directory, project, store and
 * selection tracker to the owner unchanged.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

class OpenWorkingTreeRunnable implements Runnable {

    @NotNull
    final OpenWorkingTreeAction owner;

    @NotNull
    final File directory;

    @NotNull
    final PreferencesStore projectDescriptor;

    @NotNull
    final Project repository;

    @NotNull
    final SetFilter repositoryHandle;

    OpenWorkingTreeRunnable(OpenWorkingTreeAction owner, File directory, Project repository, PreferencesStore projectDescriptor, SetFilter repositoryHandle) {

        this.owner = owner;
        this.directory = directory;
        this.repository = repository;
        this.projectDescriptor = projectDescriptor;
        this.repositoryHandle = repositoryHandle;
    }

    @Override
    public void run() {

        owner.openWorkingTree(this.directory, this.repository, this.projectDescriptor, this.repositoryHandle);
    }
}

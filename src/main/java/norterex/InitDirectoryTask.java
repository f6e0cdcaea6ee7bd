/*
 * Creates the directory if needed, runs the command from the `CommandBuilder`'s runner in it
 * through a repository-services task, and on success schedules the callback with
 * `EdtGuard.invokeLater`. A repository session for the directory is opened first and closed in the
 * finally block, so it is released whether directory creation or the command fails.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

final class InitDirectoryTask extends EmptyTargetSet {
    @NotNull
    private final File directory;

    @NotNull
    private final Runnable onSuccess;

    @NotNull
    private final CommandBuilder source;

    public InitDirectoryTask(@NotNull File directory, @NotNull CommandBuilder source, @NotNull Runnable onSuccess) {

        this.directory = directory;
        this.source = source;
        this.onSuccess = onSuccess;
    }

    public void execute(
        @NotNull RepositorySessionFactory progress,
        @NotNull CommandOutputListener listener,
        @NotNull CommandResultHandler resultCollector,
        @NotNull StatusSink cancelToken,
        @NotNull JobOptions monitor)
        throws LoadException {

        Reporter.log("Init " + directory);

        RepositorySession context = progress.createProvider(new WorkingDirectory(directory));

        try {
            // `mkdirs` is tried only when the path is not already a directory. If it fails, the
            // thrown `LoadException` skips both the command and the success callback.
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new LoadException("Could not create directory '" + directory.getAbsolutePath() + "'.");
            }

            RepositoryServices services = new DefaultRepositoryServices(AvailabilityCheck.DEFAULT);

            try {
                services
                    .createTask(source.getRunner(), directory)
                    .execute(listener);
            } catch (BaseException e) {
                // Wrapping the failure lets it leave `execute` as a `LoadException`, so the
                // callback below is never reached.
                throw new LoadException(e);
            }
        } finally {
            context.close();
        }

        // Runs only after the command completed without an exception and the session was closed.
        EdtGuard.invokeLater(onSuccess);
    }
}

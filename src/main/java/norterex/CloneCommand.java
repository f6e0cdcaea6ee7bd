/*
 * Performs a clone as a background command and then registers the result. doExecute logs the
 * start, on macOS clears a lone .DS_Store from the target, and takes one of two paths: a source
 * with a remote runs the merge action with the remote's layout and revision, and any other source
 * runs a file operation with the project's Git runner. The output sink is told the outcome whether
 * the clone succeeds or fails. Only after the clone returns normally does it add the target to the
 * project's root paths and queue CloneCleanupTask, which reads this command's package-visible
 * fields.
 */
package norterex;

import java.io.File;
import java.util.List;

final class CloneCommand extends Command {
    private static final AppLogger log = LoggerFactory.getLogger("norterex.command.clone");

    private final CloneSource source;

    private final File targetDirectory;

    final Project repository;

    final PreferencesStore repositories;

    final ProjectFrame parentController;

    final RepositorySessionFactory projectFactory;

    private final CredentialStore credentials;

    public CloneCommand(final CloneSource source, final File targetDirectory, final Project project,
                        final PreferencesStore repositories, final ProjectFrame parentController,
                        final RepositorySessionFactory projectFactory, final OpenCallback rootProjectProvider,
                        final CredentialStore credentials) {
        super(rootProjectProvider);
        if (rootProjectProvider == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        }
        this.source = source;
        this.targetDirectory = targetDirectory;
        this.repository = project;
        this.repositories = repositories;
        this.parentController = parentController;
        this.projectFactory = projectFactory;
        this.credentials = credentials;
    }

    @Override
    protected JobResult doExecute(final StatusSink jobContext, final JobOptions options, final ParentWindow parentWindow)
        throws BaseException {
        if (jobContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        if (options == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        if (parentWindow == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }

        jobContext.info("Cloning " + source.getDisplayName() + " to " + targetDirectory + "; this might take a while.");

        // on macOS, remove a lone ".DS_Store" file from the target directory
        if (Platform.isMacOs()) {
            removeStrayDsStore();
        }

        final RepositoryServices factory = new DefaultRepositoryServices(AvailabilityCheck.DEFAULT);
        // Lines go through a PrefixLineFilter labelled Clone, and the write call in the finally
        // block reports the outcome to the same sink.
        OutputSink outputSink = parentController.createRunner(new PrefixLineFilter("Clone"));
        // These two are only changed below, so write gets (null, false) when anything other than a
        // BaseException leaves the try block.
        boolean cloneSuccessful = false;
        String cloneError = null;
        try {
            final GitContext repoConfig = projectFactory.getContext();
            final SvnUrl svnUrl = source.getRemote();
            // A non-null remote marks a source built by CloneSource.fromRemote, which rejects a
            // null layout, so the assertion below holds for sources made by its factories.
            if (svnUrl != null){
                final SvnLayout refSpec = Assert.assertNotNull(source.getRemoteSpec());
                // The merge action gets sessions through ProjectFactoryAdapter, which forwards to
                // projectFactory, and an SshAuthProvider built from the stored credentials and the
                // parent window.
                factory.createMergeAction(new SshAuthProvider(credentials, parentWindow), new ProjectFactoryAdapter(this),
                                       repoConfig).execute(svnUrl, source.getRevision(), refSpec, targetDirectory,
                                                           outputSink.getOutput(), new ReporterAdapter(jobContext), new BooleanOptionAdapter(options));
            } else {
                // Sources from fromFile or fromLocation carry a ParsedUrl, and the Git runner's
                // file operation clones from it.
                final GitRunner runner = repoConfig.getRunner();
                factory.createOperationRunner(runner, null).runFileOperation(source.getLocation(), targetDirectory, outputSink.getOutput(),
                                                             new ReporterAdapter(jobContext), new BooleanOptionAdapter(options));
            }
            cloneSuccessful = true;
        } catch (BaseException e) {
            // The message is kept for the sink and the exception is rethrown, so the root-path and
            // cleanup steps below never run for a failed clone.
            cloneError = e.getMessage();
            throw e;
        } finally {
            outputSink.write(cloneError, cloneSuccessful);
        }

        final PerProjectSettings projectSettings = repository.getSettings();
        // RootPaths.withPath builds the new root paths from the current ones plus the target
        // directory.
        projectSettings.setRootPaths(RootPaths.withPath(projectSettings.getRootPaths(), targetDirectory));
        // Adding the project to the store and resetting the filter are deferred to
        // CloneCleanupTask through EdtGuard.invokeLater.
        EdtGuard.invokeLater(new CloneCleanupTask(this));

        // Always returns null; success is signalled by returning normally.
        return null;
    }

    /**
     * Deletes the only file of the target directory if it is a ".DS_Store" file.
     */
    private void removeStrayDsStore() {
        // Only a directory whose sole entry is named .DS_Store is touched; none, or two or more
        // entries, leave it as it is, and a failed delete is logged, not thrown.
        final List files = StreamUtils2.listFiles(targetDirectory);
        if (files.size() == 1) {
            final File file = (File) files.get(0);
            if (Comparisons.equal(file.getName(), ".DS_Store")) {
                if (!file.delete()) {
                    log.warn("Could not delete file " + file.getAbsolutePath());
                }
            }
        }
    }
}

/*
 * Drives the three-page clone wizard and records its answers. The choice callbacks
 * onRepositoryChosen, onRemoteChosen and selectDirectory each store a CloneSource, derive a
 * default target folder from the source's last path segment and move to the local directory page.
 * setDirectory stores the chosen target and passes it on to the project page, which later answers
 * isSvn and builds the project that getRepository returns.
 */
package norterex;

import java.io.File;

final class CloneWizardModel extends WizardModel implements DirectorySelectionListener {
    /**
     * Read once when the class loads, defaulting to true, and handed to the repository page.
     */
    private static final boolean svnAllowed =
        StringUtils2.getBoolean("norterex.clone.svn-allowed", true);

    private final ProjectPage projectPage;

    private final LocalDirectoryPage localDirectoryPage;

    private final CloneContext context;

    private CloneSource source;

    private File directory;

    public CloneWizardModel(final File directory, final Project repository, final PreferencesStore repositories,
                            final GitContext settings, final CloneContext context, final TaskQueue taskQueue,
                            final ParentWindow parentWindow) {
        if (repositories == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }

        this.context = context;
        setTitle(CloneStrings.getCloneLabel());

        // The pages are repository, local directory and project. Choosing a source shows the
        // local directory page.
        addPage(new RepositoryPage(directory, svnAllowed, this, context.getStatusSink(), context.getRepositoryStore(),
                                   settings, taskQueue, parentWindow));
        localDirectoryPage = new LocalDirectoryPage(context.getStatusSink(), parentWindow, this);
        addPage(localDirectoryPage);
        projectPage = new ProjectPage(repository, repositories, this);
        addPage(projectPage);
    }

    public void onRepositoryChosen(final ParsedUrl location) {
        if (location == null) {
            // A null location is ignored: no source is stored, no history entry is added and the
            // page does not change.
            return;
        }
        setSource(CloneSource.fromLocation(location));
        // The chosen URL is remembered in the path settings' last-cloned list.
        context.getStatusSink().addLastClonedUrl(location.describe());

        updateNameFromUrl(location.getPath(), null);
        showPage(localDirectoryPage);
    }

    public void onRemoteChosen(final SvnRepoInfo meta) {
        // meta and its URL must be non-null; the URL is read three times here.
        setSource(CloneSource.fromRemote(meta.getUrl(), meta.getRefSpec(), null));
        context.getStatusSink().addLastClonedUrl(meta.getUrl().toString());

        updateNameFromUrl(meta.getUrl().getPath(), meta);
        showPage(localDirectoryPage);
    }

    public void selectDirectory(final File directory) {
        // For a local directory the name is the folder name itself, for example app for a
        // directory named app.
        updateNameFromUrl(directory.getName(), null);
        setSource(CloneSource.fromFile(directory));

        showPage(localDirectoryPage);
    }

    public void setSource(final CloneSource source) {
        this.source = source;
    }

    public File getDirectory() {
        return directory;
    }

    /**
     * Sets the target directory.
     *
     * @param directory the directory to set
     */
    public void setDirectory(final File directory) {
        // setDirectory is the only writer of directory, so getDirectory stays null until it is
        // called.
        this.directory = directory;
        projectPage.setDirectory(directory);
    }

    public boolean isSvn() {
        // Answers from the project page's open-in-current option, which CloneRepositoryAction uses
        // to choose the existing project over a new one.
        return projectPage.isOpenInCurrent();
    }

    public CloneSource getSource() {
        return source;
    }

    public Project getRepository() {
        Project repository = projectPage.createRepository();
        if (repository == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return repository;
    }

    private void updateNameFromUrl(final String url, final SvnRepoInfo meta) {
        // Takes the text after the last slash or colon and drops a .git suffix: for /team/app.git,
        // max(5, -1) = 5, substring(6) = app.git, then app.
        int startPos = Math.max(url.lastIndexOf("/"), url.lastIndexOf(":"));
        String title = startPos >= 0 ? url.substring(startPos + 1) : url;
        if (title.endsWith(".git")) {
            title = title.substring(0, title.length() - ".git".length());
        }

        // Nothing changes when the segment is empty, as for a path ending in a slash or a path
        // that is just .git.
        if (title.length() == 0) {
            return;
        }

        File lastProject = context.getStatusSink().getLastProject();

        // The folder goes beside the last project, for example a last project /work/old gives
        // /work/app; with no last project or no parent it is the relative path app.
        localDirectoryPage.setDirectory(
                lastProject != null && lastProject.getParentFile() != null ? new File(lastProject.getParentFile(), title)
                                                                           : new File(title));
        // Remote choices pass their meta on to the local directory page; the Git and local
        // callbacks pass null.
        localDirectoryPage.setRemote(meta);
    }
}

/*
 * Two-page wizard for adding a submodule. A RepositoryPage picks the source repository, then
 * SubmoduleConfigPanel takes the name and URL. Choosing either a URL or a local directory stores
 * it as submodulePath, pre-fills the config page and moves to it. AddSubmoduleAction reads the
 * three getters after the wizard closes.
 */
package norterex;

import java.io.File;

final class AddSubmoduleDialog extends WizardModel implements DirectorySelectionListener {
    private final SubmoduleConfigPanel configPanel;
    private final CloneContext context;
    private ParsedUrl submodulePath;

    public AddSubmoduleDialog(GitContext repoConfig, TaskQueue taskQueue, CloneContext context, ParsedUrl parentUrl, ParentWindow parent) {
        this.configPanel = new SubmoduleConfigPanel(parentUrl, this);
        this.context = context;
        this.setTitle(SubmoduleStrings.getAddTitle());

        RepositoryPage repositoryPage = new RepositoryPage(null, false, this, context.getStatusSink(), context.getRepositoryStore(), repoConfig, taskQueue, parent);

        this.addPage(repositoryPage);
        this.addPage(this.configPanel);
    }

    @Override
    public void onRepositoryChosen(ParsedUrl url) {
        this.submodulePath = url;
        this.configPanel.populateFields(url);
        this.showPage(this.configPanel);
        // Only URL choices are recorded as last cloned; selectDirectory does not record anything.
        this.context.getStatusSink().addLastClonedUrl(url.describe());
    }

    @Override
    public void onRemoteChosen(SvnRepoInfo info) {
        // Remote selections are not expected from this wizard's pages and fail immediately.
        throw new UnexpectedStateException();
    }

    @Override
    public void selectDirectory(File directory) {
        this.submodulePath = ParsedUrl.parse(directory.getAbsolutePath());
        this.configPanel.populateFields(this.submodulePath);
        this.showPage(this.configPanel);
    }

    /**
     * Null until onRepositoryChosen or selectDirectory has run.
     */
    public ParsedUrl getSubmodulePath() {
        return this.submodulePath;
    }

    public String getSubmoduleName() {
        return this.configPanel.getName3();
    }

    public String getSubmoduleUrl() {
        return this.configPanel.getUrl();
    }
}

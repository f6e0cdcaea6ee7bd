/*
 * Shared preferences dialog that arranges many option pages in a tree and moves values between
 * them and the application's settings. show wraps the current Preferences and hosting-provider
 * settings in pending holders and pushes them into every page. On OK each page writes back into
 * the held objects, the Git user config is saved, and the host persists only after acceptance.
 * Validation errors are reported and keep the dialog open. One instance is reused across openings,
 * so its pages persist between calls.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.norterex.transport.ssh.SshService;

final class PreferencesDialog extends OptionsDialogBase {

    /**
     * Created on the first show and reused by every later call.
     */
    private static PreferencesDialog instance;

    @NotNull
    private final SshService sshService;
    @NotNull
    private final PasswordStore passwords;
    private final OptionsModel model = new OptionsModel();
    private final ValidationErrorReporter errors = new ValidationErrorReporter(model);
    private final GitUserConfig gitUserConfig = new GitUserConfig();

    private final CleanUpPreferences generalSettings;
    private final OptionsNode gitNode;
    private final GitExecutablePage gitExecutablePage;
    private final SshAuthenticationPage sshPage;
    private final UserInfoOptionsPage memoryPage;
    private final UserInterfacePage userInterfacePage;
    private final TextEditorsPanel textEditorsPage;
    private final CommitOptionsPanel integrationPage;
    private final CompareOptionsPanel toolsPage;
    private final ExternalToolsPanel fileToolsPage;
    private final DirectoryToolPanel directoryToolPage;
    private final ToolOptionsPanel externalToolPage;
    private final IdentityOptionsPanel identityPage;
    private final OpenProjectOptionsPanel networkPage;
    /**
     * Holds one AccountPanel per provider present at construction. applySettings and readSettings
     * pair each panel with a provider by comparing ids.
     */
    private final List hostingProviders = new ArrayList();

    /**
     * Set on every show call and consumed by onShow, which clears it after selecting the Git page.
     */
    private boolean restartRequired;

    /**
     * Set by loadSettings. A successful onOk reads these holders, clears them and sets them to
     * null; a failed validation leaves them in place for another attempt.
     */
    private PresenterHolder pendingSettings;
    private PresenterHolder pendingHostingProviders;

    public static void show(
            boolean restartRequired, @NotNull PreferencesHost context, @NotNull ParentWindow owner) {
        // Must run on the Swing event thread, because it builds and shows components and touches
        // the shared instance.
        EdtGuard.assertEventDispatchThread();

        if (instance == null) {
            instance = new PreferencesDialog(
                    context.getTaskRunner(),
                    context.getSshService(),
                    context.getProjectRegistry(),
                    context.getCommandRegistry(),
                    context.getRepositoryManager()
            );
        }
        // A non-null parent means the dialog is already open. A second show then closes it with
        // code 1 and returns without reloading or persisting.
        if (instance.model.getParent() != null) {
            instance.close(1);
            return;
        }
        instance.model.setParent(owner);
        instance.loadSettings(
                context.getPreferences(),
                context.getCommandRegistry(),
                context.getRegistry()
        );
        instance.restartRequired = restartRequired;
        try {
            if (!Dialogs.showDialog(instance, owner)) {
                return;
            }
        } finally {
            // The parent is cleared in finally, so the next show treats the dialog as closed even
            // if showDialog throws.
            instance.model.setParent(null);
        }

        // Persists only when showDialog reported acceptance; a cancelled dialog returns above
        // without persisting.
        context.persist();
    }

    private PreferencesDialog(
            CredentialStore credentialStore,
            SshService sshService,
            PasswordStore passwords,
            HostingProviders providerRegistry,
            TaskExecutor taskExecutor) {
        setTitle(PreferencesStrings.getTitle());

        NorteRexVersion v = NorteRexVersion.getInstance();
        int initialScrollBackLines = 500;

        gitExecutablePage = new GitExecutablePage(taskExecutor, model);
        sshPage = new SshAuthenticationPage(credentialStore, sshService, model);
        generalSettings = new CleanUpPreferences();
        memoryPage = new UserInfoOptionsPage(initialScrollBackLines);
        userInterfacePage = new UserInterfacePage();
        networkPage = new OpenProjectOptionsPanel();
        textEditorsPage = new TextEditorsPanel("Built-in Text Editors");
        integrationPage = new CommitOptionsPanel();
        toolsPage = new CompareOptionsPanel();
        fileToolsPage = new ExternalToolsPanel(v.getProductName() + "'s", model, initialScrollBackLines);
        directoryToolPage = new DirectoryToolPanel(model);
        externalToolPage = new ToolOptionsPanel(initialScrollBackLines, true);
        identityPage = new IdentityOptionsPanel(v.getProductName(), v.isLicensed());

        this.sshService = sshService;
        this.passwords = passwords;

        OptionsNode gitGroup = addNode(null, "Git", null);

        // The Git executable node is kept so that onShow can select it when restartRequired is
        // set.
        gitNode = addPage(gitExecutablePage, gitGroup);
        addPage(sshPage, gitGroup);
        addPage(memoryPage, gitGroup);

        addPage(generalSettings, gitGroup);
        addPage(integrationPage, gitGroup);

        OptionsNode userInterfaceGroup = addPage(userInterfacePage, null);
        addPage(networkPage, userInterfaceGroup);
        addPage(textEditorsPage, userInterfaceGroup);

        List providers = providerRegistry.getProviders();
        // The hosting group is added only when at least one provider exists, so no empty node
        // appears.
        if (providers.size() > 0) {
            OptionsNode hostingGroup = addNode(null, "Hosting Providers", null);
            for (Iterator i = providers.iterator(); i.hasNext(); ) {
                NodeFactory provider = (NodeFactory) i.next();
                AccountView view = provider.createView(model);
                AccountPanel panel = new AccountPanel(provider.getId(), provider.getTitle(), view, model);
                hostingProviders.add(panel);

                addPage(panel, hostingGroup);
            }
        }

        OptionsNode toolsGroup = addNode(null, "Tools", null);

        addPage(toolsPage, toolsGroup);
        addPage(externalToolPage, toolsGroup);
        // These two are not OptionsPanels, so their components are added as plain nodes under
        // fixed titles.
        addNode(fileToolsPage.createComponent(), "File Tools", toolsGroup);
        addNode(directoryToolPage.createComponent(), "Directory Tool", toolsGroup);

        addPage(identityPage, null);
    }

    /**
     * Pages write into the pending settings first. A ValidationException2 from any page is
     * reported, the method returns, and the holders stay intact so OK can be pressed again. Pages
     * that come earlier in readSettings may already have written their values by then.
     */
    @Override
    protected void onOk() {
        try {
            readSettings(
                    (Preferences) pendingSettings.get(),
                    (HostingProviders) pendingHostingProviders.get()
            );
        } catch (ValidationException2 e) {
            errors.report(e);
            return;
        }
        pendingSettings.clear();
        pendingHostingProviders.clear();
        pendingSettings = null;
        pendingHostingProviders = null;

        // memoryPage filled gitUserConfig during readSettings. The Git config is therefore written
        // only after every page has passed validation, and super.onOk runs last.
        gitUserConfig.save();

        super.onOk();
    }

    @Override
    protected void onShow() {
        super.onShow();

        if (restartRequired) {
            selectNode(gitNode);
            restartRequired = false;
        }
    }

    /**
     * Mirror of readSettings: each page is loaded from the same settings object it later saves to,
     * so values round-trip. gitUserConfig must already be loaded, which loadSettings does, before
     * memoryPage reads it.
     */
    private void applySettings(
            Preferences settings, HostingProviders providers) {
        DialogSettings actionSettings = settings.getActionSettings();

        gitExecutablePage.loadSettings(settings.getGitSettings());
        sshPage.loadSettings(settings.getGitSettings());

        userInterfacePage.loadSettings(
                settings.getDateFormatSettings(),
                actionSettings.getOpenSettings(),
                settings.getUiSettings()
        );
        textEditorsPage.loadSettings(settings.getGlobalTextComponentSettings());
        generalSettings.loadSettings(actionSettings.getCleanupSettings());
        integrationPage.loadSettings(actionSettings.getCommitSettings());
        networkPage.loadSettings(settings.getProjectSettings());
        toolsPage.loadSettings(actionSettings.getCompareSettings());
        externalToolPage.loadSettings(actionSettings.getConflictSettings());
        fileToolsPage.setTools(actionSettings.getOpenSettings().getEditors());
        directoryToolPage.setDirectoryCommand(actionSettings.getOpenSettings().getDirectoryCommand());

        identityPage.loadSettings(settings.getListSettings());
        memoryPage.loadSettings(gitUserConfig);

        // The panel's label is compared with each provider id. The first match wins, and a panel
        // with no matching provider is left unchanged.
        for (Iterator i = hostingProviders.iterator(); i.hasNext(); ) {
            AccountPanel panel = (AccountPanel) i.next();
            for (Iterator j = providers.getProviders().iterator(); j.hasNext(); ) {
                NodeFactory provider = (NodeFactory) j.next();
                if (provider.getId().equals(panel.getLabel())) {
                    panel.onValid(provider.createValidatable(providers));
                    break;
                }
            }
        }
    }

    /**
     * The Git executable page is saved first, so an invalid Git path throws before any later page
     * or the Git user config is written.
     */
    private void readSettings(Preferences settings, HostingProviders providers)
            throws ValidationException2 {
        DialogSettings actionSettings = settings.getActionSettings();
        gitExecutablePage.saveSettings(settings.getGitSettings());
        sshPage.saveSettings(settings.getGitSettings());

        userInterfacePage.saveSettings(
                settings.getDateFormatSettings(),
                actionSettings.getOpenSettings(),
                settings.getUiSettings()
        );
        textEditorsPage.saveSettings(settings.getGlobalTextComponentSettings());
        generalSettings.saveSettings(actionSettings.getCleanupSettings());
        integrationPage.saveSettings(actionSettings.getCommitSettings());
        networkPage.saveSettings(settings.getProjectSettings());
        toolsPage.saveSettings(actionSettings.getCompareSettings());
        externalToolPage.saveSettings(actionSettings.getConflictSettings());
        directoryToolPage.saveDirectoryCommand(actionSettings.getOpenSettings().getDirectoryCommand());
        identityPage.saveSettings(settings.getListSettings());

        memoryPage.saveSettings(gitUserConfig);
        for (Iterator i = hostingProviders.iterator(); i.hasNext(); ) {
            AccountPanel panel = (AccountPanel) i.next();
            for (Iterator j = providers.getProviders().iterator(); j.hasNext(); ) {
                NodeFactory provider = (NodeFactory) j.next();
                if (provider.getId().equals(panel.getLabel())) {
                    panel.onAction(provider.createValidatable(providers));
                    break;
                }
            }
        }
    }

    /**
     * Replaces any holders left from an earlier opening, reloads the Git user config from disk,
     * and only then pushes everything into the pages.
     */
    private void loadSettings(
            @NotNull Preferences settings, @NotNull HostingProviders providers,
            @NotNull MapHolder mapHolder) {
        pendingSettings = new PresenterHolder(settings, mapHolder);
        pendingHostingProviders =
                new PresenterHolder(providers, (MapHolder) HostingProviders.createSettings(passwords));

        gitUserConfig.load();

        applySettings((Preferences) pendingSettings.get(), (HostingProviders) pendingHostingProviders.get());
    }

    /**
     * Adds a node with the panel's own title and a newly created component, and returns the node
     * so it can act as a parent.
     */
    private OptionsNode addPage(OptionsPanel panel, OptionsNode parent) {
        return addNode(panel.createComponent(), panel.getTitle(), parent);
    }
}

/*
 * The first clone-wizard page, where the user enters a remote URL or picks a local Git repository
 * root. The URL picker's popup offers hosting-provider actions and recently cloned URLs, and
 * activation links keep only the field under the selected radio active. For a URL, commitSelection
 * submits a ConnectionCheckTask to the history panel, and the task's result later calls the model
 * as a CloneListener. For a local path, it saves the path and calls the model as a
 * DirectorySelectionListener, so the model must implement both. populateHistoryMenu is static so
 * that ClearHistoryAction can rebuild the same menu.
 */
package norterex;

import java.io.File;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RepositoryPage extends WizardPage implements FieldVisitable {

  /**
   * Also serves as tryLocalFirst for the connection check, so the SVN probe runs only when this is
   * set.
   */
  private final boolean allowSvn;
  private final RadioButtonEditor cloneFromUrlRadio;
  private final UrlPicker repoUrlPicker;
  private final RadioButtonEditor cloneFromLocalRadio;
  private final DirectoryField localPathField;
  private final UrlHistoryPanel repositoryPicker;
  private final JComponent optionsPanel;
  private final PathSettings source;
  private final GitContext settings;
  private final ParentWindow context;

  public RepositoryPage(
    @Nullable File directory,
    boolean allowSvn,
    @NotNull PageContext parent,
    @NotNull PathSettings source,
    @NotNull HostingProviders providers,
    @NotNull GitContext settings,
    @NotNull TaskQueue taskQueue,
    @NotNull ParentWindow context) {
    super("Repository", parent);
    this.allowSvn = allowSvn;
    this.source = source;
    this.settings = settings;
    this.context = context;
    // Created before the URL picker, because the history menu actions and the connection check
    // both use it.
    repositoryPicker = new UrlHistoryPanel(false, this, parent, taskQueue);
    ButtonGroup group = new ButtonGroup();
    cloneFromUrlRadio = new RadioButtonEditor(CloneStrings.getRemoteRepositoryLabel(), group);
    cloneFromLocalRadio = new RadioButtonEditor(CloneStrings.getLocalRepositoryLabel(), group);
    repoUrlPicker = createUrlPicker(source, providers, repositoryPicker, context);
    localPathField = new DirectoryField(CloneStrings.getLocalDirectoryLabel(), context);
    optionsPanel = createOptionsPanel();
    Activation ru = Activations.of(repoUrlPicker);
    Activations.link(cloneFromUrlRadio, ru);
    Activation cla = Activations.of(localPathField);
    Activations.link(cloneFromLocalRadio, cla);
    // An explicit directory takes precedence; otherwise the last project saved in the settings is
    // shown.
    if (directory != null) {
      localPathField.setDirectory(directory);
    } else {
      localPathField.setDirectory(source.getLastProject());
    }
    // The URL option starts out selected, so the URL picker is the first active field.
    cloneFromUrlRadio.select();
    registerBindings(getBindings());
  }

  @Override
  @NotNull
  public JComponent getComponent() {
    return optionsPanel;
  }

  public void validate(@NotNull FormField field) throws ValidationException {
    // Here the URL field only has to contain text; reachability is checked on commit.
    if (field == repoUrlPicker) {
      LabeledTextField repoUrlField = (LabeledTextField) repoUrlPicker.getUrlField();
      if (repoUrlField.getText() == null) {
        throw new ValidationException(CloneStrings.getRemoteUrlHelp());
      }
    } else if (field == localPathField) {
      File directory = localPathField.getFile(true);
      // The local path must exist and pass GitDirectories.isRepositoryRoot.
      if (directory == null || !GitDirectories.isRepositoryRoot(directory)) {
        throw new ValidationException(CloneStrings.getLocalRootHelp());
      }
    }
  }

  @Override
  public String getDescription() {
    return allowSvn
      ? "Specify the Git or SVN repository to clone."
      : "Specify the Git repository to clone.";
  }

  @Override
  public void commitSelection() {
    if (repoUrlPicker.isActive()) {
      LabeledTextField urlField = (LabeledTextField) repoUrlPicker.getUrlField();
      ParsedUrl url = ParsedUrl.parse(urlField.getText());
      // Passing allowSvn as tryLocalFirst means SVN detection is tried only when SVN is allowed.
      // The model is cast to CloneListener to receive the result.
      ConnectionCheckTask task = new ConnectionCheckTask((CloneListener) getModel(), url, new MonitorWrapper(context), settings, allowSvn);
      repositoryPicker.submit(task);
    } else if (localPathField.isActive()) {
      File directory = Assert.check(localPathField.getFile(true));
      source.setLastProject(directory);
      ((DirectorySelectionListener) getModel()).selectDirectory(directory);
    } else {
      // Reached only when neither option's field is active.
      throw new UnexpectedStateException();
    }
  }

  @Override
  public JComponent getInitialFocus() {
    // Focus follows the active option. The URL case uses the field's auxiliary component, the same
    // one the example label is bound to.
    if (repoUrlPicker.isActive()) {
      LabeledTextField repoUrlField = (LabeledTextField) repoUrlPicker.getUrlField();
      return repoUrlField.getAuxComponent();
    } else if (localPathField.isActive()) {
      return localPathField.getTextComponent();
    } else {
      return super.getInitialFocus();
    }
  }

  private void registerBindings(BindingRegistry registry) {
    registry.bind(cloneFromUrlRadio, this);
    registry.bind(cloneFromLocalRadio, this);
    registry.bind(repoUrlPicker, this);
    registry.bind(localPathField, this);
  }

  private JComponent createOptionsPanel() {
    MnemonicAssigner assigner = MnemonicAssigner.create();
    cloneFromUrlRadio.addToPanel(assigner);
    repoUrlPicker.addToPanel(assigner);
    cloneFromLocalRadio.addToPanel(assigner);
    localPathField.addToPanel(assigner);
    assigner.assign();
    FormBuilder builder = new FormBuilder();
    builder.addIndentColumn();
    builder.addColumnNoStretch();
    builder.addColumnAlt();
    builder.addColumnStretchOnResize();
    builder.addIndentColumn();
    builder.addColumnNoStretch();
    builder.addRow();
    builder.addRowStretchOnResize();
    builder.addRow();
    builder.addRowStretchOnResize();
    builder.addRow();
    builder.addRowGap();
    builder.addRow();
    builder.addRowStretchOnResize();
    builder.addRow();
    builder.addRowGap();
    builder.addRow();
    RadioButtonEditor ra = cloneFromUrlRadio;
    // Six columns are declared: an indent, two field columns, a stretching column, another indent
    // and a fixed column. The radios and the history panel span all six, the fields start at
    // column 1, and content rows 0 to 10 alternate with gap or stretching rows.
    builder.add(ra.getComponent(), 0, 0, 1, 6, true, true, true, false);
    builder.addFieldSpan(repoUrlPicker, 2, 1, 1, 3);
    // The SVN URL form is added to the example only when SVN is allowed.
    String exampleUrl = "ssh://user@server:port/repository-path";
    if (allowSvn) exampleUrl += " or svn://server:port/repository-path";
    // The wrapping label is bound to the URL field's auxiliary component.
    JComponent exampleLabel = WrappingLabel.createLabelBoundTo(exampleUrl, UiFonts.getSmallFont(), ((LabeledTextField) repoUrlPicker.getUrlField()).getAuxComponent());
    builder.add(exampleLabel, 4, 3, 1, 3);
    builder.add(cloneFromLocalRadio.getComponent(), 6, 0, 1, 6, true, true, true, false);
    builder.addFieldSpan(localPathField, 8, 1, 1, 3);
    builder.add(repositoryPicker.getPanel(), 10, 0, 1, 6, false, true, true, true);
    return builder.build();
  }

  @SuppressWarnings({"SimplePropertyGetter"})
  private static UrlPicker createUrlPicker(
    @NotNull PathSettings source,
    @NotNull HostingProviders providers,
    @NotNull UrlHistoryPanel repositoryPicker,
    @NotNull ParentWindow context) {
    LabeledTextField repoUrlField = new LabeledTextField(CloneStrings.getRepositoryUrlLabel());
    UrlPicker repoUrlPicker = new UrlPicker(repoUrlField, true);
    repoUrlPicker.getButton().setText("Select");
    // Builds the menu first, then prefills the field with the first saved URL; an empty history
    // leaves the field blank.
    populateHistoryMenu(source, providers, repositoryPicker, repoUrlPicker, context);
    List<String> urls = source.getLastClonedUrls();
    if (urls.size() > 0) {
      repoUrlField.setText(urls.get(0));
    }
    return repoUrlPicker;
  }

  static void populateHistoryMenu(
    @NotNull PathSettings source,
    @NotNull HostingProviders providers,
    @NotNull UrlHistoryPanel repositoryPicker,
    @NotNull UrlPicker repoUrlPicker,
    @NotNull ParentWindow context) {
    // The menu holds one action per hosting provider, then each recent URL, then Clear History,
    // with updateSeparatorState called after each group. The recent URLs and Clear History are
    // added only when the history is non-empty.
    UrlPickerSetter urlSetter = new UrlPickerSetter(repoUrlPicker);
    MenuBuilder builder = new MenuBuilder(false);
    for (NodeFactory factory : providers.getProviders()) {
      BaseAction action = factory.createAction(urlSetter, providers, repositoryPicker, context);
      builder.addAction(action);
    }
    builder.updateSeparatorState();
    List<String> urls = source.getLastClonedUrls();
    if (urls.size() > 0) {
      for (String url : urls) {
        String menuUrl = url;
        builder.addAction(new RecentUrlAction(menuUrl, urlSetter, menuUrl));
      }
      builder.updateSeparatorState();
      ClearHistoryAction action = new ClearHistoryAction("Clear History", source, providers, repositoryPicker, repoUrlPicker, context);
      builder.addAction(action);
    }
    // Installing the new popup replaces the previous one, which is how the rebuild in
    // ClearHistoryAction takes effect.
    repoUrlPicker.setPopupMenu(builder.getMenu().getPopupMenu());
  }

}

/*
 * A wizard page for choosing the empty local directory to clone into and, when an SVN remote was
 * detected, whether to map its standard layout and where to start in its revision history. Other
 * code supplies the state through setRemote and setDirectory. validate checks the bound fields one
 * at a time. commitSelection resolves the real target, creating it or going into a subdirectory
 * named after the remote, then writes the directory and, for SVN, a rebuilt CloneSource into the
 * CloneWizardModel before calling the base commit. The chosen directory and the layout choice are
 * saved in PathSettings as defaults for next time.
 */
package norterex;

import java.io.File;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class LocalDirectoryPage extends WizardPage implements FieldVisitable {

  private final PathSettings settings;
  private final DirectoryField directoryField;
  private final CheckBoxField cloneCheckBox;
  private final RadioButtonEditor cloneAllRadio;
  private final RadioButtonEditor cloneFromRadio;
  private final LabeledTextField revisionField;
  private final JComponent optionsPanel;
  private final JComponent directoryPanel;
  private final ValidationErrorReporter errorReporter;
  /**
   * Set by setRemote; it is non-null only while an SVN repository has been detected, and the SVN
   * options are committed only then.
   */
  private SvnRepoInfo selectedRemote;

  @Override
  @NotNull
  public JComponent getComponent() {
    return directoryPanel;
  }

  public LocalDirectoryPage(
    @NotNull PathSettings settings,
    @NotNull ParentWindow parent,
    @NotNull CloneWizardModel model) {
    super("Local Directory", model);
    this.settings = settings;
    errorReporter = new ValidationErrorReporter(parent);
    String label = CloneStrings.getGitWorkingTreeLabel();
    directoryField = new DirectoryField(label, parent);
    // Must run after directoryField is created; a null last project leaves the field unchanged.
    setDirectory(settings.getLastProject());
    cloneCheckBox = new CheckBoxField(CloneStrings.getSvnMappingDescription());
    cloneCheckBox.setSelected(settings.isLastSvnUseStandardLayout());
    ButtonGroup group = new ButtonGroup();
    cloneAllRadio = new RadioButtonEditor("Clone all revisions (recommended)", group);
    cloneFromRadio = new RadioButtonEditor("Clone from revision", group);
    revisionField = new LabeledTextField(null);
    optionsPanel = createOptionsPanel();
    directoryPanel = createDirectoryPanel();
    registerBindings(getBindings());
  }

  public void validate(@NotNull FormField field) throws ValidationException {
    // A null result from getFile(true) fails the directory field.
    if (field == directoryField && directoryField.getFile(true) == null) {
      throw new ValidationException("Please select an empty, local directory for the new repository.");
    } else if (field == revisionField && field.getComponent().isVisible() && field.isActive()) {
      if (getRevisionNumber() == null) {
        throw new ValidationException("Please enter a valid revision number.");
      }
    }
  }

  @Override
  public String getDescription() {
    return "Specify the local directory for the new repository.";
  }

  @Override
  public void updateVisibility() {
    super.updateVisibility();
    // The SVN options are shown only when the model's clone source has an SVN remote.
    optionsPanel.setVisible(((CloneWizardModel) getModel()).getSource().getRemote() != null);
  }

  @Override
  public void commitSelection() {
    File location;
    try {
      // Assert.check relies on validate having already rejected a null directory.
      File directory = Assert.check(directoryField.getFile(true));
      // A missing directory is created together with its parents and then used as the target.
      if (!directory.exists()) {
        if (!directory.mkdirs()) {
          String error = "The selected directory could not be created.";
          String expl = "Please verify whether you have the required permissions.";
          throw new ValidationException2(directoryField, error, expl);
        }
        location = directory;
      } else if (!isEmptyDirectory(directory)) {
        if (GitDirectories.hasDotGitDirectory(directory)) {
          String error = "The selected directory is a Git repository.";
          String expl = "Please select an empty, local directory for the new repository.";
          throw new ValidationException2(directoryField, error, expl);
        }
        CloneSource source = ((CloneWizardModel) getModel()).getSource();
        Assert.check(source);
        String subdirectory = deriveSubdirectory(source);
        // When no name can be derived, the non-empty directory itself is checked again and is
        // therefore refused below.
        File subdir = subdirectory != null ? new File(directory, subdirectory) : directory;
        if (!subdir.exists() || isEmptyDirectory(subdir)) {
          location = subdir;
        } else {
          String error = "The selected directory is not empty.";
          String expl = "Please select an empty, local directory for the new repository.";
          throw new ValidationException2(directoryField, error, expl);
        }
      } else {
        location = directory;
      }
    } catch (ValidationException2 ex) {
      errorReporter.report(ex);
      return;
    }
    ((CloneWizardModel) getModel()).setDirectory(location);
    settings.setLastProject(location);
    // SVN options apply only when a remote was detected and the options panel is visible.
    if (selectedRemote != null && optionsPanel.isVisible()) {
      CloneSource source;
      boolean isMapping = cloneCheckBox.isSelected();
      Long revision = null;
      // A null revision stays null unless the revision field is active. It then holds the parsed
      // value, which is itself null for invalid text.
      if (revisionField.isActive()) {
        revision = getRevisionNumber();
      }
      // With mapping on, the clone starts at the detected parent URL with the parent's layout.
      // Both Assert.check calls need those values, but setRemote makes the check box available
      // only on the parent ref spec.
      if (isMapping) {
        SvnUrl sharedRoot = Assert.check(selectedRemote.getParentUrl());
        SvnLayout layout = Assert.check(selectedRemote.getParentRefSpec());
        source = CloneSource.fromRemote(sharedRoot, layout, revision);
      } else {
        // Without mapping, the detected URL is cloned with its own layout.
        source = CloneSource.fromRemote(
          selectedRemote.getUrl(),
          selectedRemote.getRefSpec(),
          revision);
      }
      ((CloneWizardModel) getModel()).setSource(source);
      settings.setLastSvnUseStandardLayout(isMapping);
    }
    // The base commit runs last, after the model and settings have been updated.
    super.commitSelection();
  }

  /**
   * Passing null hides the options and leaves the check box's availability and selection as they
   * were.
   */
  public void setRemote(@Nullable SvnRepoInfo remote) {
    selectedRemote = remote;
    optionsPanel.setVisible(remote != null);
    if (remote != null) {
      boolean hasParent = remote.getParentRefSpec() != null;
      cloneCheckBox.setAvailable(hasParent);
      // The standard layout is preselected only when there is a parent to map and the remote
      // reports a standard layout.
      cloneCheckBox.setSelected(hasParent && remote.isStandardLayout());
    }
  }

  public void setDirectory(@Nullable File directory) {
    if (directory == null) return;
    String path = directory.getAbsolutePath();
    directoryField.setPath(path);
    // The start index points at the last path segment. For /home/u/proj, start = 12 - 4 = 8, so
    // "proj" is selected and typing replaces only that segment.
    int start = path.length() - directory.getName().length();
    directoryField.selectRange(start, path.length());
  }

  private void registerBindings(BindingRegistry registry) {
    registry.bind(directoryField, this);
    registry.bind(cloneCheckBox, this);
    registry.bind(cloneAllRadio, this);
    registry.bind(cloneFromRadio, this);
    registry.bind(revisionField, this);
  }

  /**
   * Both radios are tied to the check box, and the revision field to the "Clone from revision"
   * radio. revisionField.isActive in commitSelection and validate depends on this chain.
   */
  private JComponent createOptionsPanel() {
    Activation ca = Activations.of(cloneAllRadio);
    Activation cf = Activations.of(cloneFromRadio);
    Activations.link(cloneCheckBox, true, ca, cf);
    Activation cr = Activations.of(revisionField);
    Activations.link(cloneFromRadio, cr);
    FormBuilder builder = new FormBuilder();
    builder.addColumnNoStretch();
    builder.addColumnAlt();
    builder.addColumnStretchOnResize();
    builder.addRow();
    builder.addRowGap();
    builder.addRow();
    builder.addRowStretchOnResize();
    builder.addRow();
    // Content sits in rows 0, 2 and 4, with a gap row and a stretching row between them. The check
    // box and the all-revisions radio span all three columns, while row 4 puts the from-revision
    // radio and the revision field side by side.
    builder.add(cloneCheckBox.getComponent(), 0, 0, 1, 3);
    builder.add(cloneAllRadio.getComponent(), 2, 0, 1, 3);
    builder.add(cloneFromRadio.getComponent(), 4, 0);
    builder.add(revisionField.getComponent(), 4, 2);
    return builder.build();
  }

  private boolean isEmptyDirectory(File directory) {
    Collection<File> files = StreamUtils2.listFiles(directory);
    if (files.isEmpty()) return true;
    // on macOS a lone .DS_Store still counts as empty
    if (!Platform.isMacOs() || files.size() != 1) return false;
    return Comparisons.equal(files.iterator().next(), ".DS_Store");
  }

  @Nullable
  private String deriveSubdirectory(CloneSource source) {
    ParsedUrl location = source.getLocation();
    String remote = location != null ? location.getPath() : Assert.check(source.getRemote()).getPath();
    int offset = Math.max(remote.lastIndexOf("/"), remote.lastIndexOf("\\"));
    if (offset == -1) return null;
    return StringUtils2.nullIfEmpty(remote.substring(offset + 1));
  }

  private JComponent createDirectoryPanel() {
    // Every field, including those shown on the options panel, is added before assign(), so
    // mnemonics are chosen across the whole page.
    MnemonicAssigner assigner = MnemonicAssigner.create();
    directoryField.addToPanel(assigner);
    cloneCheckBox.addToPanel(assigner);
    cloneAllRadio.addToPanel(assigner);
    revisionField.addToPanel(assigner);
    cloneFromRadio.addToPanel(assigner);
    assigner.assign();
    FormBuilder builder = new FormBuilder();
    builder.addColumnNoStretch();
    builder.addColumnAlt();
    builder.addColumnStretchOnResize();
    builder.addRow();
    builder.addRowGap();
    builder.addRow();
    builder.addField(directoryField, 0, 0);
    // The options panel fills row 2 across all three columns; setRemote and updateVisibility hide
    // it when there is no SVN remote.
    builder.add(optionsPanel, 2, 0, 1, 3);
    return builder.build();
  }

  @Nullable
  private Long getRevisionNumber() {
    String value = revisionField.getText();
    if (value == null) return null;
    try {
      long revision = Long.parseLong(value);
      return revision >= 0 ? Long.valueOf(revision) : null;
    } catch (NumberFormatException e) {
      return null;
    }
  }

}

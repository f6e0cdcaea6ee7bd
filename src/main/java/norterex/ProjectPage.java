/*
 * A wizard page that decides where the cloned repository opens: in a new project whose name is
 * entered here, or in the current project. The clone target is passed to setDirectory, which
 * enables the current-project choice, suggests a unique name and makes sure one radio is selected.
 * Callers then read isOpenInCurrent, and may call createRepository only while the new-project
 * radio is selected. Radio changes reach onChange, which keeps the name field enabled only for the
 * new-project choice.
 */
package norterex;

import java.io.File;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ProjectPage extends WizardPage implements FieldListener, FieldVisitable {

  private final LabeledTextField projectNameField;
  private final RadioButtonEditor newProjectRadio;
  private final RadioButtonEditor currentProjectRadio;
  /**
   * May be null; the current-project option is then never enabled.
   */
  private final Project project;
  private final PreferencesStore store;
  private final JComponent optionsPanel;

  public ProjectPage(
    @Nullable Project project,
    @NotNull PreferencesStore store,
    @NotNull CloneWizardModel model) {
    super("Project", model);
    this.project = project;
    this.store = store;
    String label = CloneStrings.getProjectNameLabel();
    projectNameField = new LabeledTextField(label);
    ButtonGroup group = new ButtonGroup();
    newProjectRadio = new RadioButtonEditor("Open in new project", group);
    // Both radios report to this page, so the name field's enabled state follows the selection.
    newProjectRadio.addListener(this);
    currentProjectRadio = new RadioButtonEditor("Open in current project", group);
    currentProjectRadio.addListener(this);
    optionsPanel = createOptionsPanel();
    registerBindings(getBindings());
  }

  @Override
  @Nullable
  public JComponent getInitialFocus() {
    // Focuses the name field when it is usable; otherwise the new-project radio, which the
    // assertion requires to be active then.
    if (projectNameField.isActive()) {
      return projectNameField.getTextComponent();
    } else {
      Assert.check(newProjectRadio.isActive());
      return newProjectRadio.getComponent();
    }
  }

  @Override
  public String getDescription() {
    return "Decide whether where to open the newly cloned repository.";
  }

  @Override
  @NotNull
  public JComponent getComponent() {
    return optionsPanel;
  }

  public void onChange(@NotNull FieldSpec field) {
    refreshProjectName();
  }

  public void validate(@NotNull FormField field) throws ValidationException {
    if (field == projectNameField && projectNameField.getText() == null) {
      String error = "Please specify a project name. It is used to identify your project.";
      throw new ValidationException(error);
    }
  }

  public void setDirectory(@NotNull File directory) {
    // The current project is offered only when one exists and the target is not already among its
    // root paths.
    currentProjectRadio.setEnabled(project != null && !isOpenedAt(project, directory));
    // Each call replaces any typed name while the new-project radio is active.
    if (newProjectRadio.isActive()) {
      projectNameField.setText(suggestProjectName(directory));
    }
    // A selected current-project radio that is now inactive falls back to a new project. The next
    // check also selects the new-project radio when neither radio is selected.
    if (!currentProjectRadio.isActive() && currentProjectRadio.isSelected()) {
      newProjectRadio.select();
    }
    if (!newProjectRadio.isSelected() && !currentProjectRadio.isSelected()) {
      newProjectRadio.select();
    }
    refreshProjectName();
  }

  public boolean isOpenInCurrent() {
    return currentProjectRadio.isSelected();
  }

  @NotNull
  public Project createRepository() {
    // Valid only while the new-project radio is selected; the new project takes its name from the
    // text field.
    Assert.check(newProjectRadio.isSelected());
    Project project = new Project(store);
    project.setName(projectNameField.getText());
    return project;
  }

  private void registerBindings(BindingRegistry registry) {
    registry.bind(newProjectRadio, this);
    registry.bind(currentProjectRadio, this);
    registry.bind(projectNameField, this);
  }

  private JComponent createOptionsPanel() {
    MnemonicAssigner assigner = MnemonicAssigner.create();
    newProjectRadio.addToPanel(assigner);
    projectNameField.addToPanel(assigner);
    currentProjectRadio.addToPanel(assigner);
    assigner.assign();
    FormBuilder builder = new FormBuilder();
    builder.addIndentColumn();
    builder.addColumnNoStretch();
    builder.addColumnAlt();
    builder.addColumnStretchOnResize();
    builder.addRow();
    builder.addRowStretchOnResize();
    builder.addRow();
    builder.addRowStretchOnResize();
    builder.addRow();
    // The radios span all four columns in rows 0 and 4, and the name field sits in row 2 from
    // column 1, indented under the new-project radio.
    builder.add(newProjectRadio.getComponent(), 0, 0, 1, 4, true, true, true, false);
    builder.addField(projectNameField, 2, 1);
    builder.add(currentProjectRadio.getComponent(), 4, 0, 1, 4, true, true, true, false);
    return builder.build();
  }

  private void refreshProjectName() {
    projectNameField.setEnabled(newProjectRadio.isSelected());
  }

  private boolean isOpenedAt(Project project, File directory) {
    // Uses File equality on paths, so the same folder written as a different path is not matched.
    List<File> directories = project.getSettings().getRootPaths().getPaths();
    return directories.contains(directory);
  }

  /**
   * Scans every stored project, once for each candidate name tried by suggestProjectName.
   */
  private boolean isProjectNameTaken(String name) {
    List<Project> projects = store.getProjects();
    for (Project other : projects) {
      if (Comparisons.equal(other.getName(), name)) {
        return true;
      }
    }
    return false;
  }

  /**
   * For /work/repo with "repo" and "repo (2)" already taken, the result is "repo (3)". A blank
   * name, such as the one for a file-system root, falls back to the full path.
   */
  private String suggestProjectName(File directory) {
    String base = directory.getName();
    if (StringUtils2.isBlank(base)) {
      base = directory.getPath();
    }
    String name = base;
    int index = 2;
    while (isProjectNameTaken(name)) {
      name = base + " (" + index + ")";
      index++;
    }
    return name;
  }

}

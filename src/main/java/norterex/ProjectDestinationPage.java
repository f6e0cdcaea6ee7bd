/*
 * The second wizard page, which decides which project a chosen working-tree directory goes to. It
 * offers three radio buttons in one group: a new project named in a text field, the stored project
 * whose root paths already contain the directory, or the current project. `setDirectory`, called
 * through the wizard when the first page commits, finds the matching stored project and enables
 * the options that fit. It also fills a default name and moves the selection off any disabled
 * option. The name field is enabled only while the new-project option is selected, kept so by each
 * button's change listener.
 */
package norterex;

import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ProjectDestinationPage extends WizardPage implements FieldListener, FieldVisitable {
    /**
     * The current project passed in, or null when there is none; the current-project option can be
     * enabled only when this is non-null.
     */
    @Nullable
    private final Project existingRepository;

    @NotNull
    private final PreferencesStore repositories;

    @NotNull
    private final RadioButtonEditor newProjectOption;

    @NotNull
    private final RadioButtonEditor existingProjectOption;

    @NotNull
    private final RadioButtonEditor currentProjectOption;

    @NotNull
    private final LabeledTextField projectNameField;

    /**
     * Set by `setDirectory`; null until then.
     */
    private File directory;

    @NotNull
    private final JComponent panel;

    /**
     * The first stored project whose root paths contain the directory, or null; recomputed on
     * every `setDirectory`.
     */
    private Project matchedRepository;


    public ProjectDestinationPage(@Nullable Project repository, @NotNull PreferencesStore repositories, @NotNull OpenWorkingTreeWizard wizard) {

        super("Project", wizard);

        this.existingRepository = repository;
        this.repositories = repositories;
        this.projectNameField = new LabeledTextField(OpenWorkingTreeStrings.getProjectNameLabel());

        final ButtonGroup group = new ButtonGroup();

        newProjectOption = new RadioButtonEditor("Open in new project", group);
        // Each radio button notifies this page, so the name field follows the selection.
        newProjectOption.addListener(this);

        existingProjectOption = new RadioButtonEditor("Open existing project", group);
        existingProjectOption.addListener(this);

        currentProjectOption = new RadioButtonEditor("Open in current project", group);
        currentProjectOption.addListener(this);

        panel = buildPanel();

        // Registers the buttons and the name field with this page, whose `validate` checks the
        // name field.
        registerComponents(getBindings());
    }


    @NotNull
    @Override
    public JComponent getComponent() {

        return panel;
    }

    @Override
    public void onChange(@NotNull FieldSpec event) {

        updateProjectNameEnabled();
    }

    @Override
    public void validate(@NotNull FormField textInput) throws ValidationException {

        // Only a null text is rejected here.
        if ((textInput == projectNameField) && (projectNameField.getText() == null)) {
            throw new ValidationException("Please specify a project name. It is used to identify your project.");
        }
    }

    @Override
    public String getDescription() {

        return "Decide whether where to open the newly cloned repository.";
    }

    @Nullable
    @Override
    public JComponent getInitialFocus() {

        // Focus order: the name field when enabled (new project selected), else the
        // current-project button if selected, else the existing-project button.
        if (projectNameField.isEnabled()) {
            return projectNameField.getComponent();
        }

        if (currentProjectOption.isSelected()) {
            return currentProjectOption.getComponent();
        }

        // At this point neither new nor current is selected, so the selection left by
        // `setDirectory` is expected on the existing-project option.
        Assert.assertTrue(existingProjectOption.isEnabled());

        return existingProjectOption.getComponent();
    }

    public void setDirectory(@NotNull File directory) {

        this.directory = directory;

        // For example, if stored project A has roots [/w/x] and the directory is /w/x,
        // `matchedRepository` is A, so new is disabled and existing enabled; for /w/y there is no
        // match and the reverse holds.
        matchedRepository = findMatchingRepository(directory);

        // New and existing are always enabled opposite to each other, so exactly one of them is
        // enabled.
        newProjectOption.setEnabled(matchedRepository == null);
        existingProjectOption.setEnabled(matchedRepository != null);
        // Current is offered only for a current project that does not already list the directory
        // as a root.
        currentProjectOption.setEnabled((existingRepository != null) && !repositoryContains(existingRepository, directory));

        if (newProjectOption.isEnabled()) {
            // A default name is proposed only when a new project is possible, and it replaces the
            // field's text on every call.
            projectNameField.setText(SourceRootLocator.rootDisplayName(repositories, directory));
        }

        // move the selection away from an option that has just been disabled
        if (!newProjectOption.isEnabled() && newProjectOption.isSelected()) {
            // Safe because new is disabled only when a match exists, which enables existing.
            existingProjectOption.select();
        }
        else if (!existingProjectOption.isEnabled() && existingProjectOption.isSelected()) {
            newProjectOption.select();
        }
        else if (!currentProjectOption.isEnabled() && currentProjectOption.isSelected()) {
            // Exactly one of new and existing is enabled; the assert states that when new is not.
            if (newProjectOption.isEnabled()) {
                newProjectOption.select();
            }
            else {
                Assert.assertTrue(existingProjectOption.isEnabled());

                existingProjectOption.select();
            }
        }

        // When no option is selected, prefer current if that project has no root paths yet, then
        // new, then existing.
        if (!newProjectOption.isSelected() && !existingProjectOption.isSelected() && !currentProjectOption.isSelected()) {
            if (currentProjectOption.isEnabled() && (existingRepository != null) && existingRepository.getSettings().getRootPaths().getPaths().isEmpty()) {
                currentProjectOption.select();
            }
            else if (newProjectOption.isEnabled()) {
                newProjectOption.select();
            }
            else {
                Assert.assertTrue(existingProjectOption.isEnabled());

                existingProjectOption.select();
            }
        }

        // Re-syncs the name field with whatever selection the steps above left.
        updateProjectNameEnabled();
    }

    public Project getSelectedRepository() {

        // Null unless existing is selected; the action treats a non-null result with no init
        // pending as "just open this project".
        return existingProjectOption.isSelected() ? matchedRepository : null;
    }

    public File getDirectory() {

        return directory;
    }

    public boolean isOpeningInCurrentProject() {

        // Also checks `isEnabled`, so a selected but disabled current option reads as false.
        return currentProjectOption.isEnabled() && currentProjectOption.isSelected();
    }

    @NotNull
    public Project getNewRepository() {

        // Callers may use this only while the new-project option is selected; the action calls it
        // when neither current nor a matched project applies.
        Assert.assertTrue(newProjectOption.isSelected());

        // Builds a fresh `Project` for the store, named from the field; `openWorkingTree` later
        // adds it to the store if absent.
        Project repository = new Project(repositories);

        repository.setName(projectNameField.getText());

        return repository;
    }


    private void registerComponents(BindingRegistry bindings) {

        bindings.register(newProjectOption, this);
        bindings.register(existingProjectOption, this);
        bindings.register(currentProjectOption, this);
        bindings.register(projectNameField, this);
    }

    private JComponent buildPanel() {

        MnemonicAssigner listener = MnemonicAssigner.create();

        newProjectOption.addToPanel(listener);
        projectNameField.addToPanel(listener);
        existingProjectOption.addToPanel(listener);
        currentProjectOption.addToPanel(listener);

        listener.assign();

        FormBuilder factory = new FormBuilder();

        // Buttons start in column 0 and the name field in column 1, so the field sits indented
        // under its option. Rows 0, 2, 4 and 6 hold the controls, with gap rows between them.
        factory.addIndentColumn();
        factory.addLabelColumn();
        factory.addGapColumn();

        factory.addFillColumn();
        factory.addRow();

        factory.addRowGap();
        factory.addRow();

        factory.addRowGap();
        factory.addRow();

        factory.addRowGap();
        factory.addRow();

        factory.addColumnSpacer(50);
        factory.add(newProjectOption.getComponent(), 0, 0, 1, 4, true, true, true, false);
        factory.addField(projectNameField, 2, 1);
        factory.add(existingProjectOption.getComponent(), 4, 0, 1, 4, true, true, true, false);
        factory.add(currentProjectOption.getComponent(), 6, 0, 1, 4, true, true, true, false);

        return factory.build();
    }

    private void updateProjectNameEnabled() {

        projectNameField.setEnabled(newProjectOption.isSelected());
    }

    private Project findMatchingRepository(File directory) {

        // Scans in store order; the first project whose roots contain the directory wins.
        for (Project p : repositories.getProjects()) {
            if (repositoryContains(p, directory)) {
                return p;
            }
        }

        return null;
    }

    private boolean repositoryContains(Project p, File file) {

        // Uses `File` equality against the listed roots, so a subdirectory of a root does not
        // match.
        return p.getSettings().getRootPaths().getPaths().contains(file);
    }
}

/*
 * Wizard page for the new submodule's name and URL. populateFields fills the URL choices from
 * candidateUrls against the parent path and suggests a name derived from the chosen repository.
 * validate requires a single-segment name and a non-null URL, and AddSubmoduleDialog reads the
 * getters.
 */
package norterex;

import java.io.File;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class SubmoduleConfigPanel extends WizardPage implements FieldVisitable {
    private final LabeledTextField nameField;
    private final SubmoduleListModel urlField;
    private final ParsedUrl parentPath;
    private final JComponent panel;

    public SubmoduleConfigPanel(ParsedUrl parentPath, @NotNull AddSubmoduleDialog dialog) {
        super("Configuration", dialog);
        this.parentPath = parentPath;
        this.nameField = new PlainTextField(SubmoduleStrings.getNameLabel());
        this.urlField = new SubmoduleListModel(SubmoduleStrings.getUrlFieldLabel());
        this.panel = this.createPanel();
        // Both fields are bound with this page as the FieldVisitable whose validate checks them.
        this.bindComponents(this.getBindings());
    }

    @NotNull
    @Override
    public JComponent getComponent() {
        return this.panel;
    }

    @Override
    public void validate(@NotNull FormField field) throws ValidationException {
        if(field == this.nameField) {
            String name = this.nameField.getText();
            // An empty name fails without a message.
            if(name.length() == 0) {
                throw new ValidationException();
            }

            if(!RepoPath.isValid(name)) {
                throw new ValidationException("Please enter a valid name. The submodule will be created with the specified name within the selected directory.");
            }

            RepoPath path = RepoPath.of(name);
            // Rejects anything that is not one segment: "a/b" has parent "a", which is not the
            // root, so it fails.
            if(path.isRoot() || !path.getParent().isRoot()) {
                throw new ValidationException("Please enter a simple name, no path. The submodule will be created with the specified name within the selected directory.");
            }
        }
        else if(field == this.urlField && this.urlField.getText() == null) {
            throw new ValidationException("Please enter a valid URL which will be used to register the submodule in relevant git-files.");
        }
    }

    @Override
    public String getTitle() {
        return "Configure the submodule to create.";
    }

    public void populateFields(ParsedUrl url) {
        // Uses toString for both URLs, whereas AddSubmoduleAction.registerSubmodule passes
        // describe results.
        this.urlField.setItems(AddSubmoduleAction.candidateUrls(url.toString(), this.parentPath != null ? this.parentPath.toString() : null), true);
        String name;
        // A local URL takes the last element of its file path. A remote URL takes its last path
        // segment, or a simple name built from the host when the path is the root.
        if(url.isLocal()) {
            name = new File(url.getPath()).getName();
        }
        else {
            RepoPath path = url.asPath();
            if(!path.isRoot()) {
                name = path.getName();
            }
            else {
                name = StringUtils2.toSimpleName(url.getHost());
            }
        }

        // "repo.git" becomes "repo". A bare ".git" becomes empty, and the method then returns
        // without touching the name field, keeping whatever text it had.
        if(name.endsWith(".git")) {
            name = name.substring(0, name.length() - ".git".length());
            if(name.length() == 0) {
                return;
            }
        }

        this.nameField.setText(name);
    }

    public String getUrl() {
        return this.urlField.getText();
    }

    public String getName3() {
        return this.nameField.getText();
    }

    private void bindComponents(BindingRegistry registry) {
        registry.bind(this.nameField, this);
        registry.bind(this.urlField, this);
    }

    private JComponent createPanel() {
        MnemonicAssigner assigner = MnemonicAssigner.create();
        this.urlField.addToPanel(assigner);
        this.nameField.addToPanel(assigner);
        assigner.assign();
        // A label column, gap column and fill column, with the name in row 0 and the URL in row 2
        // after a gap.
        FormBuilder builder = new FormBuilder();
        builder.addLabelColumn();
        builder.addGapColumn();
        builder.addFillColumn();
        builder.addRow();
        builder.addGap();
        builder.addRow();
        builder.addField(this.nameField, 0, 0);
        builder.addField(this.urlField, 2, 0);
        return builder.build();
    }
}

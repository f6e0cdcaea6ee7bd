/*
 * Asks for a remote's name and URL and checks each field when the form validates it. validate
 * looks at the name's ref syntax and at existing remote names, and it parses the URL to test
 * colon-free local paths on disk.
 */
package norterex;

import java.io.File;
import java.util.Collection;

import javax.swing.JComponent;

import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks for the name and URL of a remote to add. A local path is taken relative to the working
 * tree and must be an existing directory.
 */
final class AddRemoteDialog extends BaseDialog implements FieldVisitable {
	private final LabeledTextField nameField;
	private final LabeledTextField urlField;
	private final Collection remoteNames;
	private final File directory;

	public AddRemoteDialog(@Nullable String name, @Nullable String url, @NotNull Collection remoteNames,
	                       @NotNull File directory) {
		super(CommonTexts.localize("Add Remote Repository"), "Enter the name and the URL of the remote repository to add.");
		setTitle(CommonTexts.localize("Add Remote"));
		this.remoteNames = remoteNames;
		this.directory = directory;
		nameField = new LabeledTextField(CommonLabels.getName());
		urlField = new LabeledTextField(CommonTexts.localize("URL"));
		urlField.setColumns(40);
		nameField.setText(name);
		urlField.setText(url);
		// Both fields are bound to this dialog, so validate runs for each of them and tells them
		// apart by identity.
		getBindings().bind(nameField, this);
		getBindings().bind(urlField, this);
	}

	public String getName() {
		return nameField.getText();
	}

	public String getUrl() {
		return urlField.getText();
	}

	public void validate(@NotNull FormField field) throws ValidationException {
		if (field == nameField) {
			final String name = nameField.getText();
			if (name == null) {
				throw new ValidationException("Enter the name of the remote repository.");
			}
			// The name is tested inside a full ref, refs/remotes/<name>/x, because a remote name
			// must also work as part of such refs; for example, a name containing a space fails.
			if (!Repository.isValidRefName(org.eclipse.jgit.lib.Constants.R_REMOTES + name + "/x")) {
				throw new ValidationException("'" + name + "' is not a valid remote name.");
			}
			if (remoteNames.contains(name)) {
				throw new ValidationException("A remote repository named '" + name + "' already exists.");
			}
		}
		else if (field == urlField) {
			final String url = urlField.getText();
			if (url == null) {
				throw new ValidationException("Enter the URL of the remote repository.");
			}
			final ParsedUrl parsed = ParsedUrl.parse(url);
			// Only local paths with no colon are checked on disk. For example, ../other is
			// resolved against the given directory and must be a directory, while any URL
			// containing ':' passes.
			if (parsed.isLocal() && url.indexOf(':') < 0) {
				File local = new File(parsed.getPath());
				if (!local.isAbsolute()) {
					local = new File(directory, parsed.getPath());
				}
				if (!local.isDirectory()) {
					throw new ValidationException("The directory '" + local + "' does not exist.");
				}
			}
		}
	}

	@NotNull
	@Override
	protected JComponent buildPanel() {
		final MnemonicAssigner assigner = MnemonicAssigner.create();
		nameField.addToPanel(assigner);
		urlField.addToPanel(assigner);
		// Mnemonics are assigned only after both fields have been added, so that the assignment
		// sees both labels.
		assigner.assign();
		final FormBuilder builder = new FormBuilder();
		builder.addColumnNoStretch();
		builder.addColumnAlt();
		builder.addColumnStretchOnResize();
		builder.addRow();
		builder.addRowGap();
		builder.addRow();
		// The URL field goes in row 2 because row 1 is the gap between the two rows.
		builder.addField(nameField, 0, 0);
		builder.addField(urlField, 2, 0);
		return builder.getContainer();
	}

	@Override
	protected JComponent getInitialFocus() {
		return nameField.getTextComponent();
	}
}

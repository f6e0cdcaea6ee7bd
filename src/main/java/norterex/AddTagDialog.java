/*
 * A dialog with a tag-name chooser and a message area that records whether the user agreed to
 * overwrite a tag. validate hands the name to the given Output. Before closing, onOk asks that
 * Output whether the name needs confirming and, if it does, asks the user. AddTagCommand reads the
 * name, the flag and the message only after the dialog returns.
 */
package norterex;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks for the name of a new tag and an optional message, which makes the tag an annotated one.
 * Asks before overwriting an existing tag of that name.
 */
final class AddTagDialog extends ActionBase implements FieldVisitable {
	private final RefChooserFactory tagSelector;
	private final TitledTextArea messageArea;
	private final Output tagChecker;
	private final ParentWindow owner;
	private boolean overwriteConfirmed;

	public AddTagDialog(@NotNull String hint, @NotNull Output tagChecker, @NotNull RootedFileLocator repository, @NotNull StatusPair status,
	                    @NotNull RepositoryActionContext context, @NotNull RefBrowserContext browserContext) {
		super(BranchStrings.getAddTagWord(), hint, AppIcons.getTagIcon());
		this.tagChecker = tagChecker;
		this.owner = context.getParentWindow();
		this.tagSelector = RefChooserFactory.createRefChooser("Tag name:", true, context, status, browserContext);
		this.tagSelector.setRepository(repository);
		this.messageArea = new TitledTextArea("Message (optional, creates an annotated tag):");
		setTitle(BranchStrings.getAddTagWord());
		getBindings().register(tagSelector.getSelector(), this);
	}

	public void validate(@NotNull FormField field) throws ValidationException {
		final String name = getTagName();
		if (name == null) {
			throw new ValidationException("Enter the name of the tag.");
		}
		// Only a missing name is rejected here directly; any further check on the name is left to
		// the Output's reportError.
		tagChecker.reportError(name);
	}

	@NotNull
	@Override
	protected JComponent buildPanel() {
		final MnemonicAssigner assigner = MnemonicAssigner.create();
		tagSelector.layoutInto(assigner);
		messageArea.addToPanel(assigner);
		assigner.assign();
		// The chooser sits at the top and the message area in the center, so only the message area
		// grows when the dialog is resized.
		final JPanel panel = new JPanel(new BorderLayout(0, DialogSpaces.getCurrent().getVerticalGap()));
		panel.add(FormBuilder.labelledRow(tagSelector.getSelector()), BorderLayout.NORTH);
		panel.add(FormBuilder.stretchedRow(messageArea), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Declining to overwrite an existing tag keeps the dialog open.
	 */
	@Override
	protected void onOk() {
		final String name = getTagName();
		if (name != null && tagChecker.confirm(name)) {
			if (!Dialogs.askYesNo(BranchStrings.getAddTagWord(), "The tag '" + name + "' already exists.",
			                      "Overwriting moves the tag to this commit.", "Overwrite", true, owner)) {
				return;
			}
			// This is set only after the user answers yes to overwriting.
			overwriteConfirmed = true;
		}
		super.onOk();
	}

	@Nullable
	public String getTagName() {
		return tagSelector.getSelectedName();
	}

	public boolean isOverwriteConfirmed() {
		return overwriteConfirmed;
	}

	/**
	 * Null when no message was entered.
	 */
	@Nullable
	public String getMessage() {
		final String text = messageArea.getText();
		// A message of blank characters only, such as "  \n", counts as no message and gives null,
		// so no annotated tag is made; a non-blank message is returned untrimmed.
		return text != null && text.trim().length() > 0 ? text : null;
	}
}

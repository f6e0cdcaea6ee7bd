/*
 * Dialog that lists commits from the log and returns either the chosen commit's message or its
 * revision name, as picked by a two-way selector placed under the commit chooser.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class SelectCommitMessageDialog extends ChooserAction
{
	private final AuthTypeField modeSelector = AuthTypeField
		.create("Select", "Commit message", "SHA ID", false);

	public SelectCommitMessageDialog(@NotNull GraphRequest logModel, @NotNull ChooserContext progressReporter,
			@NotNull ParentWindow parent)
	{
		super(logModel, CommitStrings.selectCommitLabel(), CommitStrings.selectCommitDescription(), null,
			progressReporter, parent);

		setTitle(CommitStrings.selectMessageTitle());

		getOkButton().setText(CommitStrings.selectLabel());

		getChooser().setAutoSelect(true);
	}

	@NotNull
	@Override
	protected JComponent createContent()
	{
		MnemonicAssigner assigner = MnemonicAssigner.create();
		getChooser().bindProgress(assigner);
		modeSelector.addToPanel(assigner);
		assigner.assign();

		FormBuilder formBuilder = new FormBuilder();
		formBuilder.addLabelColumn();
		formBuilder.addGapColumn();
		formBuilder.addFillColumn();
		formBuilder.addStretchRow();

		formBuilder.addGap();
		formBuilder.addRow();
		formBuilder.add(getChooser().createComponent(), 0, 0, 1, 3);
		formBuilder.addField(modeSelector, 2, 0);

		return formBuilder.build();
	}

	@Override
	protected void configure(ChooserPresenter chooser) throws ValidationException
	{
		chooser.loadItemsOrThrow("Select the commit whose message should be used.");
	}

	public String getSelectedMessage()
	{
		// Expects a single selection; a null selection fails the assertion.
		ChooserSelection commit = Assert.notNull(getChooser().getSingleSelection());

		// With the second option chosen, the revision name is returned instead of the message.
		if (!modeSelector.isFirstSelected())
		{
			return commit.getRevision().getName();
		}
		else
		{
			String msg = Assert.notNull(commit.getName());
			// Drops one trailing newline only: "fix\n" becomes "fix", while "fix\n\n" keeps one
			// newline.
			if (msg.endsWith("\n"))
			{
				msg = msg.substring(0, msg.length() - 1);
			}
			return msg;
		}
	}
}

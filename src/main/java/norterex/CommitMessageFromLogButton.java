/*
 * Button action that opens a dialog to pick a commit from the log and writes the chosen text into
 * the commit message area, replacing any selected text there. The action is enabled only while a
 * log model is set.
 */
package norterex;

import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;

final class CommitMessageFromLogButton extends BaseAction
{
	private final GraphRequest logModel;

	private final JTextComponent messageArea;

	private final ChooserContext dialogOwner;

	private final ParentWindow progressContext;

	public CommitMessageFromLogButton(@NotNull GraphRequest logModel, @NotNull JTextComponent messageArea,
		@NotNull ChooserContext progressReporter, @NotNull ParentWindow parent)
	{
		this.logModel = logModel;
		this.dialogOwner = progressReporter;
		this.messageArea = messageArea;
		this.progressContext = parent;

		setName(CommonTexts.getMessage("Select from Log"));

		// Called after the fields are assigned because canEnable reads logModel.
		updateEnabled();
	}

	@Override
	public void doAction()
	{
		SelectCommitMessageDialog dialog = new SelectCommitMessageDialog(logModel, dialogOwner,
			progressContext);
		if (!Dialogs.showDialog(dialog, progressContext))
		{
			return;
		}

		String msg = dialog.getSelectedMessage();

		int start = messageArea.getSelectionStart();
		messageArea.replaceSelection(msg);
		// Selects the inserted text; e.g. a selection starting at 5 replaced by a 12-character
		// message selects 5 to 17.
		messageArea.select(start, start + msg.length());
		messageArea.requestFocusInWindow();
	}

	@Override
	protected boolean canEnable()
	{
		return super.canEnable() && logModel != null;
	}
}

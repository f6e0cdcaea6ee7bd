/*
 * Enables the commit action when files or a single repository node are selected. On confirmation
 * it runs one repository command: CommitSelectedFiles for the selected files, or otherwise
 * CommitAndStage for the node. Both commands get the dialog's message and amend flag, and their
 * output passes through a filter prefixed with the commit name. The dialog preloads the project's
 * pending message from the history, falling back to the node's label, and writes every message
 * change back to the history.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import java.awt.BorderLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The commit action of a project window. It asks for the message and commits the selected files,
 * or, with no file selected, what is staged in the selected repository. The message typed is kept
 * as the project's pending message until the commit has been made.
 */
public final class CommitCommand extends RepositoryAction {
	private final CommitContext commitContext;
	private final ChooserContext chooserContext;

	public CommitCommand(@NotNull RevisionSelection selection, @NotNull CommitContext commitContext,
			@NotNull ChooserContext chooserContext, @NotNull RepositoryActionContext context) {
		super(selection, context);
		this.commitContext = commitContext;
		this.chooserContext = chooserContext;
		setName(CommitStrings.commitName());
		// Registers for selection changes so the action hears when the selection it evaluates
		// changes.
		selection.addListener(this);
	}

	@Override
	protected boolean evaluate(@NotNull ActionCondition condition) {
		RevisionSelection selection = (RevisionSelection) condition;
		// A null getSingleNode together with an empty file selection leaves the action disabled.
		return selection.getFileSelection().isNotEmpty() || selection.getSingleNode() != null;
	}

	@Override
	protected void performWith(@NotNull ActionCondition condition) {
		RevisionSelection selection = (RevisionSelection) condition;
		// The visible selected nodes are copied into a new list, which the command then keeps as
		// its own.
		List files = new ArrayList(selection.getFileSelection().visibleNodes());
		RepositoryNode node = selection.getSingleNode();
		ParentWindow parent = context.getParentWindow();
		CommitMessageHistory history = commitContext.getHistory();

		// A log model exists only when a node is selected, and only then can the dialog offer
		// messages from the log.
		GraphRequest logModel = node != null ? GraphRequest.fromRepository(node.toRef()) : null;
		// The node's label is passed as the message to preload when the history has no pending
		// one; the file flag picks the dialog's description.
		CommitDialog dialog = new CommitDialog(history, logModel, chooserContext, parent, !files.isEmpty(), node != null ? node.getLabel() : null);
		if (!Dialogs.showDialog(dialog, parent)) {
			return;
		}
		String message = dialog.getMessage();
		PrefixLineFilter filter = new PrefixLineFilter(CommitStrings.commitName());
		// Files take precedence: with both files and a node selected, only the files are
		// committed.
		if (!files.isEmpty()) {
			context.getRepository().execute(new CommitSelectedFiles(files, message, history, dialog.isAmend(), null), filter);
		}
		else if (node != null) {
			context.getRepository().execute(new CommitAndStage(node, message, false, dialog.isAmend(), false, history, null), filter);
		}
	}

	/**
	 * Asks for the commit message and whether the last commit is amended. With a log model the
	 * message can be selected from the log.
	 */
	private static final class CommitDialog extends ActionBase {
		private final CommitMessagePanel messagePanel;
		private final CheckBoxField amendBox = new CheckBoxField("Amend last commit");

		CommitDialog(@NotNull final CommitMessageHistory history, @Nullable GraphRequest logModel, @NotNull ChooserContext chooserContext, @NotNull ParentWindow parent,
				boolean selectedFiles, @Nullable String mergeMessage) {
			super(CommitStrings.commitTitle(), selectedFiles
					? "Commit the selected files."
					: "Commit the staged changes.");
			setTitle(CommitStrings.commitTitle());
			getOkButton().setText(CommitStrings.commitName());
			messagePanel = new CommitMessagePanel(logModel, chooserContext, new MessageListener() {
				public void onMessage(String message) {
					// Each message change is stored as the history's current message, so it is
					// still there the next time the dialog opens.
					history.setCurrent(message);
				}
			}, parent);
			// A pending message from the history wins over the label; if both are null the message
			// field is left as created.
			String pending = history.getCurrent() != null ? history.getCurrent() : mergeMessage;
			if (pending != null) {
				messagePanel.setMessage(pending);
			}
		}

		@NotNull
		@Override
		protected JComponent buildPanel() {
			MnemonicAssigner assigner = MnemonicAssigner.create();
			messagePanel.addComponentsTo(assigner);
			amendBox.addToPanel(assigner);
			// assign runs only after both the message components and the amend box are added, so
			// it chooses mnemonics over the whole dialog.
			assigner.assign();
			JPanel panel = new JPanel(new BorderLayout(0, DialogSpaces.getCurrent().getVerticalGap()));
			panel.add(messagePanel.buildPanel(), BorderLayout.CENTER);
			panel.add(amendBox.getComponent(), BorderLayout.SOUTH);
			return panel;
		}

		@Override
		protected void onOk() {
			// A null message keeps the dialog open with a warning; super.onOk is called only when
			// there is a message.
			if (getMessage() == null) {
				setWarning("Enter a commit message describing (the reason for) the commit.");
				return;
			}
			super.onOk();
		}

		@Nullable
		String getMessage() {
			return messagePanel.getMessage();
		}

		boolean isAmend() {
			return amendBox.isSelected();
		}
	}
}

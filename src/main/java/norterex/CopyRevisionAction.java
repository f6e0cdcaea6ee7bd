/*
 * Copies the name of the selected commit's id to the clipboard whenever a commit detail is
 * selected.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class CopyRevisionAction extends CopyActionBase {

	CopyRevisionAction(SelectionModel context) {
		super(context);
	}

	protected boolean isAvailable(@NotNull SelectionModel context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			return context.getSelectedDetail() != null;
		}
	}

	/**
	 * The text is getCommitId().getName() of the same detail that isAvailable required to be
	 * non-null.
	 */
	protected String getCopyText(SelectionModel context) {
		final CommitInfo commit = context.getSelectedDetail();
		if (!CopyRevisionAction.assertionsDisabled && commit == null) {
			throw new AssertionError();
		} else {
			return commit.getCommitId().getName();
		}
	}

	@Override
	protected void performWith(ActionCondition target) {
		super.copyToClipboard((SelectionModel) target);
	}

	@Override
	protected boolean evaluate(ActionCondition target) {
		return this.isAvailable((SelectionModel) target);
	}

	private static final boolean assertionsDisabled = !CopyActionBase.class.desiredAssertionStatus();

}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Copies the name of the selected commit's id.
 */
final class CopyRevisionAction extends CopyActionBase {

	CopyRevisionAction(TreeSelection context) {
		super(context);
	}

	protected boolean isAvailable(@NotNull TreeSelection context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Same availability rule as the name action: a commit detail must be selected.
			return context.getSelectedDetail() != null;
		}
	}

	protected String getCopyText(TreeSelection context) {
		final CommitInfo commit = context.getSelectedDetail();
		// The check runs only with assertions enabled. Otherwise a missing detail reaches
		// getCommitId directly.
		if (!CopyRevisionAction.assertionsDisabled && commit == null) {
			throw new AssertionError();
		} else {
			return commit.getCommitId().getName();
		}
	}

	@Override
	protected void performWith(ActionTarget target) {
		super.copyToClipboard((TreeSelection) target);
	}

	@Override
	protected boolean evaluate(ActionTarget target) {
		return this.isAvailable((TreeSelection) target);
	}

	private static final boolean assertionsDisabled = !CopyActionBase.class.desiredAssertionStatus();

}

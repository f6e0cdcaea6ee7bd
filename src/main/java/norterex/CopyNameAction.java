/*
 * Copies the message of the selected commit detail to the clipboard, and is available whenever the
 * selection model reports a selected detail.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class CopyNameAction extends CopyActionBase {

	CopyNameAction(SelectionModel context) {
		super(context);
	}

	protected boolean isAvailable(@NotNull SelectionModel context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			return context.getSelectedDetail() != null;
		}
	}

	protected String getCopyText(@NotNull SelectionModel context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			CommitInfo commit = context.getSelectedDetail();
			// The AssertionError is thrown only when assertions are enabled for CopyActionBase,
			// because that is the class whose status the flag reads.
			if (!CopyNameAction.assertionsDisabled && commit == null) {
				throw new AssertionError();
			} else {
				return commit.getMessage();
			}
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

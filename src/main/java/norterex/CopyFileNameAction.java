/*
 * Copies getName() of the single selected file row's repository path to the clipboard, while
 * CopyPathAction copies the full formatted path.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class CopyFileNameAction extends CopyActionBase {

	CopyFileNameAction(SelectionModel context) {
		super(context);
	}

	protected boolean isAvailable(@NotNull SelectionModel context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Availability needs only a single selected row; getCopyText then reads that row as a
			// FileEntry.
			return context.getSingleRow() != null;
		}
	}

	protected String getCopyText(@NotNull SelectionModel context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			final FileEntry row = (FileEntry) context.getSingleRow();
			// assertionsDisabled reads CopyActionBase's assertion status, so this check throws
			// only when assertions are enabled for that class; otherwise it relies on evaluate
			// having reported a row.
			if (!CopyFileNameAction.assertionsDisabled && row == null) {
				throw new AssertionError();
			} else {
				return row.getRepositoryRef().getName();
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

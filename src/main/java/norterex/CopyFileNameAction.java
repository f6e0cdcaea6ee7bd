package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Copies only the name of the selected row's repository ref.
 */
final class CopyFileNameAction extends CopyActionBase {

	CopyFileNameAction(TreeSelection context) {
		super(context);
	}

	protected boolean isAvailable(@NotNull TreeSelection context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Enabled only for a single selected row. getCopyText casts that row to FileEntry.
			return context.getSingleRow() != null;
		}
	}

	protected String getCopyText(@NotNull TreeSelection context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			final FileEntry row = (FileEntry) context.getSingleRow();
			// The check runs only with assertions enabled. Otherwise a missing row reaches
			// getRepositoryRef directly.
			if (!CopyFileNameAction.assertionsDisabled && row == null) {
				throw new AssertionError();
			} else {
				return row.getRepositoryRef().getName();
			}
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

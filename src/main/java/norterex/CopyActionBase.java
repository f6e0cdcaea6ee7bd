package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Base class for the clipboard copy actions. Each subclass supplies the text to copy from the
 * current selection.
 */
abstract class CopyActionBase extends AbstractAction2 {

	public static Action2 createNameAction(TreeSelection context) {
		return new CopyNameAction(context);
	}

	public static Action2 createRevisionAction(TreeSelection context) {
		return new CopyRevisionAction(context);
	}

	public static Action2 createPathAction(TreeSelection context) {
		return new CopyPathAction(context);
	}

	public static Action2 createFileNameAction(TreeSelection context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			return new CopyFileNameAction(context);
		}
	}

	CopyActionBase(TreeSelection context) {
		super(context);
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Registers the action with the selection so it is notified of changes.
			context.addListener(this);
		}
	}

	protected final void copyToClipboard(@NotNull TreeSelection context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Subclasses assert that their selection is present. They rely on evaluate having
			// enabled the action.
			ClipboardUtils.copyToClipboard(getCopyText(context));
		}
	}

	abstract protected String getCopyText(@NotNull TreeSelection context);

	@Override
	protected void performWith(ActionTarget target) {
		this.copyToClipboard((TreeSelection) target);
	}

}

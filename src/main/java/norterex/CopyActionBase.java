/*
 * Base for actions that copy a piece of text about the current selection to the clipboard. The
 * static factories each return one of the four concrete copy actions bound to the given
 * SelectionModel. Subclasses supply getCopyText and their availability test, and performWith
 * routes through copyToClipboard.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

abstract class CopyActionBase extends ConditionalAction<ActionCondition> {

	public static BaseAction createNameAction(SelectionModel context) {
		return new CopyNameAction(context);
	}

	public static BaseAction createRevisionAction(SelectionModel context) {
		return new CopyRevisionAction(context);
	}

	public static BaseAction createPathAction(SelectionModel context) {
		return new CopyPathAction(context);
	}

	public static BaseAction createFileNameAction(SelectionModel context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			return new CopyFileNameAction(context);
		}
	}

	CopyActionBase(SelectionModel context) {
		super(context);
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			context.addListener(this);
		}
	}

	protected final void copyToClipboard(@NotNull SelectionModel context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			// Subclasses' getCopyText treats a missing selection as an assertion failure, so the
			// text is only well defined after availability has been confirmed.
			ClipboardUtils.copyToClipboard(getCopyText(context));
		}
	}

	abstract protected String getCopyText(@NotNull SelectionModel context);

	@Override
	protected void performWith(ActionCondition target) {
		this.copyToClipboard((SelectionModel) target);
	}

}

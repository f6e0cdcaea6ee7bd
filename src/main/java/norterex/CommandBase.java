package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action on the line holding the caret in the focused view of a compare. It is enabled while
 * it applies to that line.
 */
public abstract class CommandBase extends BaseAction {
	@NotNull
	private final FocusedViewProvider config;

	protected CommandBase(@NotNull FocusedViewProvider config) {
		this.config = config;
	}

	protected abstract void applyOperation(EditorPane control, Item node);

	protected abstract boolean isApplicable(EditorPane control, Item node);

	public void doAction() {
		DiffView view = config.getFocusedView();
		Item line = view != null ? view.getCurrentLine() : null;
		if (line != null && isApplicable(view.getEditor(), line)) {
			applyOperation(view.getEditor(), line);
		}
	}

	protected boolean canEnable() {
		DiffView view = config.getFocusedView();
		Item line = view != null ? view.getCurrentLine() : null;
		return super.canEnable() && line != null && isApplicable(view.getEditor(), line);
	}
}

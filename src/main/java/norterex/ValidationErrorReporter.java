package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Shows failed validations of a form to the user.
 */
final class ValidationErrorReporter {
	private final ParentWindow parent;

	ValidationErrorReporter(@NotNull ParentWindow parent) {
		this.parent = parent;
	}

	/**
	 * Shows the message and details in a warning and moves the focus to the field at fault, if
	 * there is one.
	 */
	public void report(@NotNull ValidationException2 e) {
		Dialogs.showWarning("Invalid Input", e.getMessage(), e.getDetails(), this.parent);
		final FieldSpec field = e.getField();
		if (field != null && field.getField() != null) {
			field.getField().requestFocusInWindow();
		}
	}
}

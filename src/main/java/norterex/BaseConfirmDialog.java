package norterex;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

/**
 * A {@link BaseDialog} that asks the user to confirm an operation with its options.
 */
public abstract class BaseConfirmDialog extends BaseDialog {
	protected BaseConfirmDialog(@Nullable String header, @Nullable String hint) {
		super(header, hint);
	}

	protected BaseConfirmDialog(@Nullable String header, @Nullable String hint, @Nullable Icon icon) {
		super(header, hint, icon);
	}
}

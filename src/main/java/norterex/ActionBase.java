package norterex;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

/**
 * A {@link BaseDialog} that gathers the input of an action; its header may show the action's
 * icon.
 */
public abstract class ActionBase extends BaseDialog {
	protected ActionBase(@Nullable String header, @Nullable String hint) {
		super(header, hint);
	}

	protected ActionBase(@Nullable String header, @Nullable String hint, @Nullable Icon icon) {
		super(header, hint, icon);
	}
}

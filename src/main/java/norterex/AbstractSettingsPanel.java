package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * A {@link BaseDialog} for editing settings. Its OK action is enabled whatever the fields hold,
 * unless that is switched off.
 */
public abstract class AbstractSettingsPanel extends BaseDialog {
	private boolean alwaysEnabled = true;

	protected AbstractSettingsPanel() {
		super();
	}

	protected AbstractSettingsPanel(@Nullable String header, @Nullable String hint) {
		super(header, hint);
	}

	public final void setAlwaysEnabled(boolean alwaysEnabled) {
		this.alwaysEnabled = alwaysEnabled;
		getActionButton().updateEnabled();
	}

	@Override
	protected final boolean isOkAlwaysEnabled() {
		return alwaysEnabled;
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of persisted dialog settings; it keeps the dialog's last window state.
 */
public abstract class AbstractDialogSettings implements Persistable {
	@Nullable
	private FrameState dialogState;

	/**
	 * Registers the record types the base writes, so a descriptor can read them back.
	 */
	protected static void registerFields(@NotNull SettingsBuilder builder) {
		builder.register("Bounds", FrameState.class, new BoundsFactory());
	}

	@Nullable
	public FrameState getDialogState() {
		return dialogState;
	}

	public void setDialogState(@Nullable FrameState dialogState) {
		this.dialogState = dialogState;
	}

	public void save(SettingsWriter writer) throws SettingsLoadException {
		writer.writePersistable("dialogState", dialogState);
	}

	public void load(SettingsReader reader) throws SettingsLoadException {
		dialogState = (FrameState) reader.readPersistable("dialogState", dialogState);
	}
}

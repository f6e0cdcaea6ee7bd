package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Settings shared by all text components of the compare and editor views.
 */
public final class ItemModel implements Persistable {
	private boolean editable = true;

	/**
	 * The record types these settings are stored with.
	 */
	@NotNull
	public static MapHolder create() {
		SettingsBuilder builder = new SettingsBuilder();
		builder.register("TextComponentSettings", ItemModel.class, new RecordFactory() {
			public Persistable create() {
				return new ItemModel();
			}
		});
		return builder;
	}

	/**
	 * Whether working tree files may be edited in the compare views.
	 */
	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		writer.writeBoolean("editable", editable);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		editable = reader.readBoolean("editable", true);
	}
}

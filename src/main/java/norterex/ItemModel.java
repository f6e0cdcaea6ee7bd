package norterex;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

/**
 * Settings shared by all text components of the compare and editor views.
 */
public final class ItemModel implements Persistable {
	/**
	 * Side background, line text and changed-line highlight of the compare panes.
	 */
	private static final ColorScheme COLORS = new ColorScheme() {
		public Color getBackground() {
			return new Color(235, 245, 255);
		}

		public Color getForeground() {
			return new Color(100, 130, 170);
		}

		public Color getHighlight() {
			return new Color(255, 235, 205);
		}
	};

	/**
	 * The states of these settings as a source of the text components.
	 */
	enum State implements ModelState {
		EDITABLE, READ_ONLY
	}

	/**
	 * These settings as the context of the editors they apply to.
	 */
	public final class Source implements EditorContext, FileCache {
		public ModelState getState() {
			return editable ? State.EDITABLE : State.READ_ONLY;
		}

		public int getStamp() {
			return stamp;
		}
	}

	private final Source source = new Source();
	private boolean editable = true;
	private int stamp;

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
		stamp++;
	}

	/**
	 * The colors of the compare panes.
	 */
	@NotNull
	public ColorScheme getOptions() {
		return COLORS;
	}

	/**
	 * These settings as the source of the text components; the stamp changes with every change.
	 */
	@NotNull
	public Source getSource() {
		return source;
	}

	public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		writer.writeBoolean("editable", editable);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		editable = reader.readBoolean("editable", true);
		stamp++;
	}
}

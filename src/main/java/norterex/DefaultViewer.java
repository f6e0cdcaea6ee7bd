package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Settings of the text and diff views: what differences are ignored and the tab width.
 */
public final class DefaultViewer extends DiffOptions implements Persistable {
	private int tabSize = 4;

	/**
	 * A holder giving access to these very settings.
	 */
	@NotNull
	public static PresenterHolder wrap(@NotNull DefaultViewer viewer) {
		return new PresenterHolder(viewer);
	}

	public int getTabSize() {
		return tabSize;
	}

	public void setTabSize(int tabSize) {
		this.tabSize = tabSize;
	}

	public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		writer.writeBoolean("ignoreWhitespace", isIgnoreWhitespace());
		writer.writeBoolean("ignoreCase", isIgnoreCase());
		writer.writeInt("tabSize", tabSize);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		setIgnoreWhitespace(reader.readBoolean("ignoreWhitespace", false));
		setIgnoreCase(reader.readBoolean("ignoreCase", false));
		tabSize = reader.readInt("tabSize", 4);
	}
}

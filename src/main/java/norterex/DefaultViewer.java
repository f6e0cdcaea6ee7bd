package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Settings of the text and diff views: what differences are ignored and the tab width.
 */
public final class DefaultViewer implements Persistable {
	private boolean ignoreWhitespace;
	private boolean ignoreCase;
	private int tabSize = 4;

	/**
	 * A holder giving access to these very settings.
	 */
	@NotNull
	public static PresenterHolder wrap(@NotNull DefaultViewer viewer) {
		return new PresenterHolder(viewer);
	}

	public boolean isIgnoreWhitespace() {
		return ignoreWhitespace;
	}

	public void setIgnoreWhitespace(boolean ignoreWhitespace) {
		this.ignoreWhitespace = ignoreWhitespace;
	}

	public boolean isIgnoreCase() {
		return ignoreCase;
	}

	public void setIgnoreCase(boolean ignoreCase) {
		this.ignoreCase = ignoreCase;
	}

	public int getTabSize() {
		return tabSize;
	}

	public void setTabSize(int tabSize) {
		this.tabSize = tabSize;
	}

	public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		writer.writeBoolean("ignoreWhitespace", ignoreWhitespace);
		writer.writeBoolean("ignoreCase", ignoreCase);
		writer.writeInt("tabSize", tabSize);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		ignoreWhitespace = reader.readBoolean("ignoreWhitespace", false);
		ignoreCase = reader.readBoolean("ignoreCase", false);
		tabSize = reader.readInt("tabSize", 4);
	}
}

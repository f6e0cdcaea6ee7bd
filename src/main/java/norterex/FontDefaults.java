/*
 * Holds the editor font as a persistable settings record. createDefault copies family, size and
 * antialiasing from the default editor settings. save writes them under three keys, and load reads
 * them back.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Settings record of the text font; the default is the font of EditorDefaults.
 */
public final class FontDefaults implements Persistable {
	private String family;
	private int size;
	private boolean antialiased;

	@NotNull
	public static FontDefaults createDefault() {
		final FontSettings font = EditorDefaults.DEFAULT.getFontSettings();
		return new FontDefaults(font.getFamily(), font.getSize(), font.isAntialiased());
	}

	private FontDefaults(String family, int size, boolean antialiased) {
		this.family = family;
		this.size = size;
		this.antialiased = antialiased;
	}

	public void save(@NotNull SettingsWriter writer) {
		writer.writeString("family", family);
		writer.writeInt("size", size);
		writer.writeBoolean("antialiased", antialiased);
	}

	/**
	 * Missing keys keep the current values.
	 */
	public void load(@NotNull SettingsReader reader) {
		// Each current value is the fallback, so loading into a createDefault instance keeps the
		// default for every missing key.
		family = reader.readString("family", family);
		size = reader.readInt("size", size);
		antialiased = reader.readBoolean("antialiased", antialiased);
	}
}

/*
 * Persists four editor colors as packed ARGB ints: createDefault seeds them from
 * EditorDefaults.DEFAULT, save writes each one under its field name, and load overwrites only the
 * keys that are present.
 */
package norterex;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

/**
 * Settings record of the text editor colors, stored as RGB values; the defaults are the colors
 * of EditorDefaults.
 */
public final class ColorDefaults implements Persistable {
	/**
	 * Each value is Color.getRGB, with alpha in the top byte; for example, opaque white is stored
	 * as -1.
	 */
	private int foreground;
	private int selection;
	private int editableBackground;
	private int readOnlyBackground;

	@NotNull
	public static ColorDefaults createDefault() {
		final EditorDefaults defaults = EditorDefaults.DEFAULT;
		return new ColorDefaults(defaults.getForegroundColor(), defaults.getSelectionColor(),
				defaults.getEditableBackground(), defaults.getReadOnlyBackground());
	}

	private ColorDefaults(Color foreground, Color selection, Color editableBackground, Color readOnlyBackground) {
		this.foreground = foreground.getRGB();
		this.selection = selection.getRGB();
		this.editableBackground = editableBackground.getRGB();
		this.readOnlyBackground = readOnlyBackground.getRGB();
	}

	public void save(@NotNull SettingsWriter writer) {
		writer.writeInt("foreground", foreground);
		writer.writeInt("selection", selection);
		writer.writeInt("editableBackground", editableBackground);
		writer.writeInt("readOnlyBackground", readOnlyBackground);
	}

	/**
	 * Missing keys keep the current values.
	 */
	public void load(@NotNull SettingsReader reader) {
		// Since instances come only from createDefault, a color absent from the store stays at its
		// EditorDefaults value.
		foreground = reader.readInt("foreground", foreground);
		selection = reader.readInt("selection", selection);
		editableBackground = reader.readInt("editableBackground", editableBackground);
		readOnlyBackground = reader.readInt("readOnlyBackground", readOnlyBackground);
	}
}

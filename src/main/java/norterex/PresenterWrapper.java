/*
 * Persisted settings record that owns one lazily created DefaultViewer. create() builds a registry
 * that maps the stored names to their record types and factories, and of() wraps an instance in a
 * PresenterHolder, whose constructor asserts that the class is in that registry. save and load
 * pass the nested settings through the writer and reader under the key "textSettings".
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Persisted default settings of the text and diff views.
 */
public final class PresenterWrapper implements Persistable {
	private DefaultViewer textSettings;

	/**
	 * Registers the record types these settings are stored with.
	 */
	@NotNull
	public static MapHolder create() {
		SettingsBuilder builder = new SettingsBuilder();
		builder.register("DefaultViewSettings", PresenterWrapper.class, new RecordFactory() {
			public Persistable create() {
				return new PresenterWrapper();
			}
		});
		builder.register("TextViewSettings", DefaultViewer.class, new ProviderFactory());
		return builder;
	}

	/**
	 * A holder of the settings.
	 */
	@NotNull
	public static PresenterHolder of(@NotNull PresenterWrapper settings) {
		// Builds a fresh registry on each call; it satisfies the holder's check because create()
		// registers PresenterWrapper.class.
		return new PresenterHolder(settings, create());
	}

	@NotNull
	public DefaultViewer getTextSettings() {
		// Created on first access, so callers get an object even when no settings were loaded.
		if (textSettings == null) {
			textSettings = new DefaultViewer();
		}
		return textSettings;
	}

	public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		writer.writePersistable("textSettings", textSettings);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		// The result replaces the field, and the cast requires the stored record to be a
		// DefaultViewer, the type registered as TextViewSettings.
		textSettings = (DefaultViewer) reader.readPersistable("textSettings", textSettings);
	}
}

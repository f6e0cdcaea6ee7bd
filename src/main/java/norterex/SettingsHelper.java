package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stores files, string enumerations and file lists as strings in settings records.
 */
public final class SettingsHelper {

	private SettingsHelper() {
	}

	/**
	 * Hands the path variables of the context to the registry.
	 */
	public static void populate(SettingsContext context, SettingsBuilder builder) {
		builder.setContext(context);
	}

	public static void configure(SettingsContext context, SettingsBuilder builder) {
		populate(context, builder);
	}

	public static void writeFile(SettingsWriter writer, String key, File file) {
		writer.writeString(key, file != null ? file.getPath() : null);
	}

	public static File readFile(SettingsReader reader, String key, File defaultValue) {
		final String current = defaultValue != null ? defaultValue.getPath() : null;
		final String path = reader.readString(key, current);
		return path != null ? new File(path) : null;
	}

	public static void writeSetting(SettingsWriter writer, String key, StringEnum value) {
		writer.writeString(key, value != null ? value.getName() : null);
	}

	/**
	 * The constant of type stored under key; the current value when the key is missing or names
	 * no constant.
	 */
	public static StringEnum readSetting(SettingsReader reader, String key, StringEnum current, Class type) {
		final StringEnum value = StringEnum.fromName(reader.readString(key, null), type);
		return value != null ? value : current;
	}

	public static void write(SettingsWriter writer, String key, StringEnum value) {
		writeSetting(writer, key, value);
	}

	/**
	 * Like readSetting, choosing among the given constants.
	 */
	public static StringEnum read(SettingsReader reader, String key, StringEnum current, List values) {
		final String name = reader.readString(key, null);
		for (Iterator it = values.iterator(); it.hasNext(); ) {
			final StringEnum value = (StringEnum)it.next();
			if (value.getName().equals(name)) {
				return value;
			}
		}
		return current;
	}

	public static void writeList(SettingsWriter writer, String key, List files) {
		final List<String> paths = new ArrayList<String>();
		for (Iterator it = files.iterator(); it.hasNext(); ) {
			paths.add(((File)it.next()).getPath());
		}
		writer.writeStringList(key, paths);
	}

	/**
	 * Replaces the list's content with the stored files; none for a missing key.
	 */
	public static void readList(SettingsReader reader, String key, List files) throws SettingsLoadException {
		final List<String> paths = new ArrayList<String>();
		reader.readStringList(key, paths);
		files.clear();
		for (String path : paths) {
			files.add(new File(path));
		}
	}
}

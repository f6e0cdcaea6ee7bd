/*
 * Rebuilds values from a stored settings tree of strings, null markers, lists and typed records.
 * Plain reads look the key up in this reader's own record and fall back to the caller's default.
 * Object reads go through decode, which rebuilds lists item by item and loads each nested record
 * with a fresh reader over that record, so the same rules hold at every depth.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the values of one stored settings record. Every read takes a default that is returned
 * when the key is missing; a record stored under a key is loaded into the default when that has the
 * record's class, otherwise into a new record from the registered factory.
 */
public final class SettingsReader {

	/**
	 * The record that the stored root stands for.
	 */
	public static Object readRoot(@NotNull Settings root, @NotNull SettingsRegistry registry) throws SettingsLoadException {
		// With no default, the root always comes from its type's factory, unless the type is
		// obsolete, which gives null.
		return new SettingsReader(root, (MapHolder)registry).decode(root, null);
	}

	private final Settings source;
	private final MapHolder registry;

	public SettingsReader(@NotNull Settings source, @NotNull MapHolder registry) {
		this.source = source;
		this.registry = registry;
	}

	public String readString(String key, String defaultValue) {
		final Object value = source.get(key);
		// A list or record stored under the key counts as missing and gives the default; only the
		// null marker yields null.
		if (value == null || !(value instanceof String || value == Settings.NULL)) {
			return defaultValue;
		}
		return value == Settings.NULL ? null : (String)value;
	}

	public String getString(String key, String defaultValue) {
		return readString(key, defaultValue);
	}

	public boolean readBoolean(String key, boolean defaultValue) {
		final String value = readString(key, null);
		// Anything but a trimmed "true" in any case reads as false, e.g. "yes"; only a missing key
		// or stored null gives the default.
		return value != null ? Boolean.parseBoolean(value.trim()) : defaultValue;
	}

	/**
	 * A stored null gives null.
	 */
	public Boolean readBoolean(String key, Boolean defaultValue) {
		// The default is passed as text so a missing key parses it back; a stored null comes back
		// from readString as null and stays null.
		final String value = readString(key, defaultValue != null ? defaultValue.toString() : null);
		return value != null ? Boolean.valueOf(value.trim()) : null;
	}

	public int readInt(String key, int defaultValue) {
		final String value = readString(key, null);
		if (value == null) {
			return defaultValue;
		}
		try {
			// " 42 " gives 42; "4x" or an out-of-range number fails parsing and gives the default.
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public Object readObject(String key, Object defaultValue) throws SettingsLoadException {
		final Object value = source.get(key);
		// A stored null marker decodes to null, not to the default.
		return value != null ? decode(value, defaultValue) : defaultValue;
	}

	public Object getObject(String key, Object defaultValue) throws SettingsLoadException {
		return readObject(key, defaultValue);
	}

	public Persistable readPersistable(String key, Persistable defaultValue) throws SettingsLoadException {
		final Object value = readObject(key, defaultValue);
		if (value != null && !(value instanceof Persistable)) {
			throw new SettingsLoadException("'" + key + "' holds no settings record");
		}
		return (Persistable)value;
	}

	public Persistable read(String key, Persistable defaultValue) throws SettingsLoadException {
		return readPersistable(key, defaultValue);
	}

	public Persistable readChild(String key, Persistable defaultValue) throws SettingsLoadException {
		return readPersistable(key, defaultValue);
	}

	/**
	 * Replaces the collection's content with the stored list; a missing key leaves it as it is.
	 */
	public void readList(String key, Collection target) throws SettingsLoadException {
		// Checked first because a missing key must leave the target untouched, whereas a stored
		// null clears it.
		if (!source.contains(key)) {
			return;
		}
		final Object value = readObject(key, null);
		if (value != null && !(value instanceof List)) {
			throw new SettingsLoadException("'" + key + "' holds no list");
		}
		target.clear();
		if (value != null) {
			target.addAll((List)value);
		}
	}

	public void read(String key, Collection target) throws SettingsLoadException {
		readList(key, target);
	}

	public void readInto(String key, Collection target) throws SettingsLoadException {
		readList(key, target);
	}

	public void readStringList(String key, Collection<String> target) throws SettingsLoadException {
		readList(key, target);
	}

	private Object decode(Object value, Object defaultValue) throws SettingsLoadException {
		if (value == Settings.NULL) {
			return null;
		}
		if (value instanceof String) {
			return value;
		}
		if (value instanceof List) {
			final List<Object> list = new ArrayList<Object>();
			for (Object item : (List)value) {
				list.add(decode(item, null));
			}
			return list;
		}
		final Settings record = (Settings)value;
		final String type = record.getType();
		if (registry.pairs().containsKey(type) && registry.pairs().get(type) == null) {
			// an obsolete record type
			return defaultValue;
		}
		// An unregistered type fails, unlike an obsolete one, which maps to a null factory above.
		final Class recordClass = (Class)registry.leftMap().get(type);
		if (recordClass == null) {
			throw new SettingsLoadException("Unknown settings record '" + type + "'");
		}
		// The default is reused and filled in place only when its class is exactly the registered
		// one; otherwise a fresh record comes from the factory.
		final Persistable result = defaultValue != null && defaultValue.getClass() == recordClass
				? (Persistable)defaultValue
				: ((RecordFactory)registry.pairs().get(type)).create();
		result.load(new SettingsReader(record, registry));
		return result;
	}
}

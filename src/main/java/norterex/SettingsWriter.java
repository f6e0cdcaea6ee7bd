/*
 * Builds the stored settings tree that SettingsReader reads back. Plain values become strings, and
 * writeObject encodes nulls, strings, collections and Persistable records recursively, each nested
 * record saving itself into a new Settings node through a fresh writer.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Writes the values of one settings record. A nested record is written under the type name its
 * class is registered with.
 */
public final class SettingsWriter {

	/**
	 * The stored form of a record, with rootName as its type name.
	 */
	@NotNull
	public static Settings writeRoot(@NotNull Persistable root, @NotNull String rootName, @NotNull SettingsRegistry registry) throws SettingsLoadException {
		final Settings settings = new Settings(rootName);
		root.save(new SettingsWriter(settings, (MapHolder)registry));
		return settings;
	}

	private final Settings target;
	private final MapHolder registry;

	public SettingsWriter(@NotNull Settings target, @NotNull MapHolder registry) {
		this.target = target;
		this.registry = registry;
	}

	public void writeString(String key, String value) {
		target.put(key, value);
	}

	public void putString(String key, String value) {
		writeString(key, value);
	}

	public void writeValue(String key, String value) {
		writeString(key, value);
	}

	public void writeBoolean(String key, boolean value) {
		// Stored as "true" or "false", which readBoolean parses back.
		target.put(key, String.valueOf(value));
	}

	/**
	 * A null flag is stored as null.
	 */
	public void writeBoolean(String key, Boolean value) {
		target.put(key, value != null ? String.valueOf(value) : null);
	}

	/**
	 * -5 is stored as "-5", which readInt parses back.
	 */
	public void writeInt(String key, int value) {
		target.put(key, String.valueOf(value));
	}

	public void writeStringList(String key, Collection<String> values) {
		// Items are copied as given, without encoding.
		target.put(key, new ArrayList<Object>(values));
	}

	/**
	 * Writes null, a String, a registered record or a collection of these.
	 */
	public void writeObject(String key, Object value) throws SettingsLoadException {
		target.put(key, encode(value));
	}

	public void writePersistable(String key, Persistable value) throws SettingsLoadException {
		writeObject(key, value);
	}

	public void write(String key, Object value) throws SettingsLoadException {
		writeObject(key, value);
	}

	public void writeChild(String key, Persistable value) throws SettingsLoadException {
		writeObject(key, value);
	}

	public void putObject(String key, Object value) throws SettingsLoadException {
		writeObject(key, value);
	}

	public void writeList(String key, Collection values) throws SettingsLoadException {
		writeObject(key, values);
	}

	private Object encode(Object value) throws SettingsLoadException {
		if (value == null) {
			// The null marker, not a raw null, is what the reader decodes back to null.
			return Settings.NULL;
		}
		if (value instanceof String) {
			return value;
		}
		// Any collection, e.g. a set, becomes a list in its iteration order, each item encoded in
		// turn.
		if (value instanceof Collection) {
			final List<Object> list = new ArrayList<Object>();
			for (Object item : (Collection)value) {
				list.add(encode(item));
			}
			return list;
		}
		if (value instanceof Persistable) {
			// Looked up by exact class, so an unregistered subclass of a registered record fails.
			final String type = (String)registry.rightMap().get(value.getClass());
			if (type == null) {
				throw new SettingsLoadException("No settings record type registered for " + value.getClass().getName());
			}
			final Settings record = new Settings(type);
			((Persistable)value).save(new SettingsWriter(record, registry));
			return record;
		}
		// Any other value, e.g. an Integer, can't be stored.
		throw new SettingsLoadException("Can't store values of " + value.getClass().getName());
	}
}

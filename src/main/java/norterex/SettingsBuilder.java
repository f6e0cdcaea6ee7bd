package norterex;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of settings record types: each type name maps to its class and to the factory that
 * creates the empty record to load. A skipped name is an obsolete record type whose stored records
 * are ignored; it maps to a null factory.
 */
public final class SettingsBuilder implements MapHolder {

	private final Map<String, Class> classesByName = new LinkedHashMap<String, Class>();
	private final Map<Class, String> namesByClass = new LinkedHashMap<Class, String>();
	private final Map<String, RecordFactory> factories = new LinkedHashMap<String, RecordFactory>();
	private String rootName;
	private SettingsContext context;

	public SettingsBuilder() {
	}

	/**
	 * A class registered under several names is written under the first.
	 */
	public void register(String name, Class type, RecordFactory factory) {
		Assert.isTrue(!classesByName.containsKey(name), "record type '" + name + "' registered twice");
		classesByName.put(name, type);
		if (!namesByClass.containsKey(type)) {
			namesByClass.put(type, name);
		}
		factories.put(name, factory);
	}

	/**
	 * Takes over every type and skipped name of the other registry.
	 */
	public void register(SettingsRegistry other) {
		final MapHolder holder = (MapHolder)other;
		for (Object each : holder.pairs().entrySet()) {
			final Map.Entry<String, RecordFactory> entry = (Map.Entry<String, RecordFactory>)each;
			final String name = entry.getKey();
			if (entry.getValue() == null) {
				skip(name);
			}
			else if (!classesByName.containsKey(name)) {
				register(name, (Class)holder.leftMap().get(name), entry.getValue());
			}
		}
	}

	public void add(String name, Class type, RecordFactory factory) {
		register(name, type, factory);
	}

	public void addType(String name, Class type, RecordFactory factory) {
		register(name, type, factory);
	}

	public void add(SettingsRegistry other) {
		register(other);
	}

	public void addAll(SettingsRegistry other) {
		register(other);
	}

	public void include(SettingsRegistry other) {
		register(other);
	}

	/**
	 * Stored records of this type are ignored when read.
	 */
	public void skip(String name) {
		if (!classesByName.containsKey(name)) {
			factories.put(name, null);
		}
	}

	/**
	 * Name of the top record when this registry describes a file of its own.
	 */
	public void setRootName(String rootName) {
		this.rootName = rootName;
	}

	@Override
	public String getId() {
		return rootName;
	}

	public void setContext(SettingsContext context) {
		this.context = context;
	}

	public SettingsContext getContext() {
		return context;
	}

	/**
	 * Type name to class.
	 */
	@Override
	public Map leftMap() {
		return classesByName;
	}

	/**
	 * Class to type name.
	 */
	@Override
	public Map rightMap() {
		return namesByClass;
	}

	/**
	 * Type name to factory; null for a skipped name.
	 */
	@Override
	public Map pairs() {
		return factories;
	}
}

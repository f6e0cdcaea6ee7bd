package norterex;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the values a settings record writes, by key.
 */
final class FieldCollector {
	final Map fields = new LinkedHashMap();

	/**
	 * Nested records must be registered types, or the write fails.
	 */
	void collect(Persistable record) throws SettingsLoadException {
		Settings settings = new Settings("fields");
		record.save(new SettingsWriter(settings, new SettingsBuilder()));
		fields.putAll(settings.getValues());
	}
}

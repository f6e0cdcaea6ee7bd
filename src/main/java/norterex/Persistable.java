package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A settings record: writes its values under keys and reads them back.
 */
public interface Persistable {

	void save(@NotNull SettingsWriter writer) throws SettingsLoadException;

	void load(@NotNull SettingsReader reader) throws SettingsLoadException;
}

/*
 * Keeps one timestamp, the time of the last clean-up, and stores it as a decimal string under the
 * key lastCleanUp.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The stored clean-up history of one repository.
 */
public final class DatabaseCleanupSettings implements Persistable, CleanUpHistory {
	private long lastCleanUp;

	public long getLastCleanUp() {
		return lastCleanUp;
	}

	public void setLastCleanUp(long time) {
		lastCleanUp = time;
	}

	public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		writer.writeString("lastCleanUp", String.valueOf(lastCleanUp));
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		// A missing value reads as 0, while a non-numeric one such as "abc" fails the whole load
		// instead of being reset.
		String value = reader.readString("lastCleanUp", "0");
		try {
			lastCleanUp = Long.parseLong(value);
		}
		catch (NumberFormatException ex) {
			throw new SettingsLoadException("lastCleanUp: " + value);
		}
	}
}

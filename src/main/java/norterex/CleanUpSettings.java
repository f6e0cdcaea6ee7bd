/*
 * Holds the periodic clean-up switch and its interval in days, and persists them under the keys
 * periodic and intervalDays.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Whether repositories are offered a clean-up (git gc) when the last one is too long ago.
 */
public final class CleanUpSettings implements Persistable {
	private boolean periodic = true;
	private int intervalDays = 14;

	public boolean isPeriodic() {
		return periodic;
	}

	public void setPeriodic(boolean periodic) {
		this.periodic = periodic;
	}

	public int getIntervalDays() {
		return intervalDays;
	}

	public void setIntervalDays(int intervalDays) {
		this.intervalDays = intervalDays;
	}

	public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		writer.writeBoolean("periodic", periodic);
		writer.writeInt("intervalDays", intervalDays);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		// Missing keys fall back to the same defaults as the fields, on and 14 days, so a fresh
		// store and a new object agree.
		periodic = reader.readBoolean("periodic", true);
		intervalDays = reader.readInt("intervalDays", 14);
	}
}

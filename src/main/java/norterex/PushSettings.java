package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Push options of a project: whether the advanced push pushes the current branch, and whether
 * removing files keeps the local copies.
 */
public final class PushSettings implements Persistable, Toggleable, DeleteLocalOption {
	private boolean currentBranch = true;
	private boolean keepLocalFiles;

	public boolean isEnabled() {
		return currentBranch;
	}

	public void setEnabled(boolean enabled) {
		currentBranch = enabled;
	}

	public boolean isKeepLocalFiles() {
		return keepLocalFiles;
	}

	public void setKeepLocalFiles(boolean flag) {
		keepLocalFiles = flag;
	}

	public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		writer.writeBoolean("currentBranch", currentBranch);
		writer.writeBoolean("keepLocalFiles", keepLocalFiles);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		currentBranch = reader.readBoolean("currentBranch", true);
		keepLocalFiles = reader.readBoolean("keepLocalFiles", false);
	}
}

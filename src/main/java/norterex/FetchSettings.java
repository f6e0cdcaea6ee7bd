/*
 * Holds three pull flags, which setOptions changes together, and saves and loads each of them as a
 * boolean under a key of the same name.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Pull options of a project: merge or rebase, and what happens to submodules afterwards.
 */
public final class FetchSettings implements Persistable, PullOptions {
	/**
	 * These defaults match the ones load uses for a missing key, so a fresh instance and one
	 * loaded from empty settings agree: merge and submodule update on, init off.
	 */
	private boolean merge = true;
	private boolean updateSubmodules = true;
	private boolean initSubmodules;

	public boolean isMerge() {
		return merge;
	}

	public boolean isUpdateSubmodules() {
		return updateSubmodules;
	}

	public boolean isInitSubmodules() {
		return initSubmodules;
	}

	public void setOptions(boolean merge, boolean updateSubmodules, boolean initSubmodules) {
		this.merge = merge;
		this.updateSubmodules = updateSubmodules;
		this.initSubmodules = initSubmodules;
	}

	/**
	 * A pull that merges makes a plain merge.
	 */
	public MergeMode getMergeMode() {
		// The result depends neither on the merge flag nor on any other field.
		return MergeMode.merge;
	}

	public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		writer.writeBoolean("merge", merge);
		writer.writeBoolean("updateSubmodules", updateSubmodules);
		writer.writeBoolean("initSubmodules", initSubmodules);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		merge = reader.readBoolean("merge", true);
		updateSubmodules = reader.readBoolean("updateSubmodules", true);
		initSubmodules = reader.readBoolean("initSubmodules", false);
	}
}

/*
 * Keeps window and startup flags plus a nested ProjectSettings of defaults, all stored as one
 * record; the nested record is created the first time it is requested.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class GlobalProjectSettings implements Persistable {
	/**
	 * A Boolean rather than boolean, so it can also be null; it starts as null, while the two
	 * flags below start as true.
	 */
	private Boolean openProjectInNewWindow;
	private boolean reopenLastUsedProjectOnStartUp = true;
	private boolean showWarningUpushedChanges = true;
	private ProjectSettings configDefaults;

	public Boolean getOpenProjectInNewWindow() {
		return openProjectInNewWindow;
	}

	public void setOpenProjectInNewWindow(Boolean openProjectInNewWindow) {
		this.openProjectInNewWindow = openProjectInNewWindow;
	}

	public boolean isReopenLastUsedProjectOnStartUp() {
		return reopenLastUsedProjectOnStartUp;
	}

	public void setReopenLastUsedProjectOnStartUp(boolean flag) {
		reopenLastUsedProjectOnStartUp = flag;
	}

	public boolean isShowWarningUpushedChanges() {
		return showWarningUpushedChanges;
	}

	public void setShowWarningUpushedChanges(boolean newFlag) {
		showWarningUpushedChanges = newFlag;
	}

	public ProjectSettings getConfigDefaults() {
		// Created on demand, so save passes null for this section if it was neither loaded nor
		// requested.
		if (configDefaults == null) {
			configDefaults = new ProjectSettings();
		}
		return configDefaults;
	}

	//Persistent fields
	public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		writer.writeBoolean("openProjectInNewWindow", openProjectInNewWindow);
		writer.writeBoolean("reopenLastUsedProjectOnStartUp", reopenLastUsedProjectOnStartUp);
		writer.writeBoolean("showWarningUpushedChanges", showWarningUpushedChanges);
		writer.writePersistable("configDefaults", configDefaults);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		openProjectInNewWindow = reader.readBoolean("openProjectInNewWindow", openProjectInNewWindow);
		reopenLastUsedProjectOnStartUp = reader.readBoolean("reopenLastUsedProjectOnStartUp", reopenLastUsedProjectOnStartUp);
		showWarningUpushedChanges = reader.readBoolean("showWarningUpushedChanges", showWarningUpushedChanges);
		// The inner read runs first and becomes the outer read's default: a file with only
		// projectDefaults yields that record, configDefaults wins when present, and with neither
		// the current value stays.
		configDefaults = (ProjectSettings)reader.readPersistable("configDefaults", reader.readPersistable("projectDefaults", configDefaults));
	}
}

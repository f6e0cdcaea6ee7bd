/*
 * Remembers the last project folder, recent clone URLs and the Svn standard-layout flag, and
 * stores them as one settings record.
 */
package norterex;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PathSettings implements Persistable {
	private String lastProjectPath;
	/**
	 * Final and created once in the constructor, so load and clear change this list in place
	 * rather than replacing it.
	 */
	private final RecentList lastClonedUrls;
	private boolean lastSvnUseStandardLayout;

	public PathSettings() {
		this.lastClonedUrls = new RecentList();
		// On Windows the starting folder is the user's home directory; elsewhere it is null, so
		// getLastProject returns null until a folder is set or loaded.
		this.lastProjectPath = Platform.isWindows() ? System.getProperty("user.home") : null;
		this.lastSvnUseStandardLayout = true;
	}

	public File getLastProject() {
		return this.lastProjectPath != null ? new File(this.lastProjectPath) : null;
	}

	public void setLastProject(@NotNull File dir) {
		this.lastProjectPath = dir.getAbsolutePath();
	}

	public List getLastClonedUrls() {
		return this.lastClonedUrls.getItems();
	}

	public boolean isLastSvnUseStandardLayout() {
		return this.lastSvnUseStandardLayout;
	}

	public void setLastSvnUseStandardLayout(boolean use) {
		this.lastSvnUseStandardLayout = use;
	}

	public void addLastClonedUrl(@NotNull String url) {
		this.lastClonedUrls.addRecent(url, 10);
	}

	public void clearLastClonedUrls() {
		this.lastClonedUrls.clear();
	}

	public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		writer.writeString("lastProjectPath", this.lastProjectPath);
		this.lastClonedUrls.addFromSource("lastClonedUrls", writer);
		writer.writeBoolean("lastSvnUseStandardLayout", this.lastSvnUseStandardLayout);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		// A key missing from the reader keeps the value set by the constructor or by an earlier
		// call.
		this.lastProjectPath = reader.readString("lastProjectPath", this.lastProjectPath);
		this.lastClonedUrls.addFromParser("lastClonedUrls", reader);
		this.lastSvnUseStandardLayout = reader.readBoolean("lastSvnUseStandardLayout", this.lastSvnUseStandardLayout);
	}
}

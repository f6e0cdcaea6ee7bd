package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The pending commit message of a window: operations set, extend or clear it, and it is kept in
 * the UI settings of every project the window shows.
 */
public final class CommitMessageHistory {
	private final List<ProjectUiSettings> settings = new ArrayList<>();
	private final List<Runnable> listeners = new ArrayList<>();

	/**
	 * The listener runs, on the changing thread, whenever the pending message is set or extended.
	 */
	public synchronized void addListener(@NotNull Runnable listener) {
		this.listeners.add(listener);
	}

	public synchronized void add(@NotNull ProjectUiSettings projectSettings) {
		this.settings.add(projectSettings);
	}

	public synchronized void remove(@NotNull ProjectUiSettings projectSettings) {
		this.settings.remove(projectSettings);
	}

	/**
	 * The pending message of the settings added last, or null.
	 */
	@Nullable
	public synchronized String getCurrent() {
		return this.settings.isEmpty() ? null : this.settings.get(this.settings.size() - 1).getPendingCommitMessage();
	}

	public synchronized void setCurrent(@Nullable String message) {
		for (ProjectUiSettings projectSettings : this.settings) {
			projectSettings.setPendingCommitMessage(message);
		}
		fireChanged();
	}

	/**
	 * Adds the text at the end of the pending message.
	 */
	public synchronized void appendCurrent(@NotNull String text) {
		for (ProjectUiSettings projectSettings : this.settings) {
			final String current = projectSettings.getPendingCommitMessage();
			projectSettings.setPendingCommitMessage(current != null ? current + text : text);
		}
		fireChanged();
	}

	/**
	 * Drops the pending message, once it has been committed.
	 */
	public synchronized void clearCurrent() {
		setCurrent(null);
	}

	private void fireChanged() {
		for (Runnable listener : this.listeners) {
			listener.run();
		}
	}
}

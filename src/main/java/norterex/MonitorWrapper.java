package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Hands the results of background commands to a window: each result is applied on the event
 * thread, in front of that window.
 */
public final class MonitorWrapper implements TaskContext {
	@NotNull
	private final ParentWindow window;

	public MonitorWrapper(@NotNull ParentWindow window) {
		this.window = window;
	}

	@NotNull
	public ParentWindow getParentWindow() {
		return window;
	}

	public void open(@NotNull final TaskResult result) {
		EdtGuard.invokeLater(new Runnable() {
			public void run() {
				result.apply(window);
			}
		});
	}
}

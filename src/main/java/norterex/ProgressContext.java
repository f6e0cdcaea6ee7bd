package norterex;

import java.awt.Window;

import org.jetbrains.annotations.NotNull;

/**
 * Where the background work of a dialog reports: its results are applied on the event thread, and
 * its messages are shown in front of the dialog while it is open, otherwise in front of the parent.
 */
public final class ProgressContext implements OpenCallback {
	private final DialogContent dialog;
	private final ParentWindow parent;

	public ProgressContext(@NotNull DialogContent dialog, @NotNull ParentWindow parent) {
		this.dialog = dialog;
		this.parent = parent;
	}

	@NotNull
	public ParentWindow getParentWindow() {
		return new ParentWindow() {
			public int show(@NotNull DialogContent content) {
				final Window window = dialog.getWindow();
				return window != null ? content.showModal(window) : parent.show(content);
			}

			public void focus() {
				final Window window = dialog.getWindow();
				if (window != null) {
					window.toFront();
				}
				else {
					parent.focus();
				}
			}
		};
	}

	public void open(@NotNull final TaskResult result) {
		EdtGuard.runLater(new Runnable() {
			public void run() {
				result.apply(getParentWindow());
			}
		});
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a command of a tabbed dialog in the background. Meanwhile the dialog shows the title and
 * message in place of its pages, with a Cancel button if the work may be cancelled.
 */
public final class BackgroundWorker {
	private final TabbedDialog dialog;
	private final boolean cancellable;
	private final TaskQueue queue;

	public BackgroundWorker(@NotNull TabbedDialog dialog, boolean cancellable, @NotNull TaskQueue queue) {
		this.dialog = dialog;
		this.cancellable = cancellable;
		this.queue = queue;
	}

	/**
	 * The command's result closes the progress display itself; it is closed here in any case once
	 * the command has ended, e.g. after a failure.
	 */
	public void execute(@NotNull String title, @NotNull String message, @NotNull final Command command) {
		EdtGuard.assertOnEdt();
		dialog.showProgress(title, message, cancellable ? queue : null);
		queue.submit(new Job() {
			public void execute(@NotNull StatusSink context, @NotNull JobOptions options) throws JobFailedException {
				try {
					command.execute(context, options);
				}
				finally {
					EdtGuard.runLater(new Runnable() {
						public void run() {
							dialog.close();
						}
					});
				}
			}
		}, new StatusSink() {
			public void setMessage(final String text) {
				EdtGuard.runLater(new Runnable() {
					public void run() {
						dialog.setProgressMessage(text);
					}
				});
			}

			public void setProgress(double fraction) {
			}

			public void install(javax.swing.JFrame frame) {
			}
		});
	}
}

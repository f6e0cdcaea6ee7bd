package norterex;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a job on a queue while a progress dialog in front of the window shows its messages and
 * progress. The dialog closes when the job ends; a cancellable job can be cancelled from it.
 */
public final class ProgressDialogRunner {
	private ProgressDialogRunner() {
	}

	/**
	 * Queues the job and returns once it has ended. Must be called on the event thread.
	 */
	public static void run(@NotNull Job job, @NotNull TaskQueue queue, @NotNull String title, boolean cancellable,
	                       @NotNull ParentWindow parent) {
		EdtGuard.assertOnEdt();
		final ProgressJob progress = new ProgressJob(job, title, cancellable);
		queue.submit(progress, progress);
		progress.showIn(parent);
	}

	/**
	 * Queues the job and returns at once; the progress dialog is shown from the event queue.
	 */
	public static void submit(@NotNull Job job, @NotNull TaskQueue queue, @NotNull String title, boolean cancellable,
	                          @NotNull final ParentWindow parent) {
		final ProgressJob progress = new ProgressJob(job, title, cancellable);
		queue.submit(progress, progress);
		EdtGuard.invokeLater(new Runnable() {
			public void run() {
				progress.showIn(parent);
			}
		});
	}

	private static final class ProgressJob extends DialogContent implements Job, StatusSink, JobOptions {
		private final Job job;
		private final boolean cancellable;
		private final JLabel messageLabel = new JLabel(" ");
		private final JProgressBar progressBar = new JProgressBar(0, 1000);
		private final JButton cancelButton;
		private volatile JobOptions options;
		private volatile boolean cancelled;
		private volatile boolean finished;
		private JComponent component;

		ProgressJob(Job job, String title, boolean cancellable) {
			this.job = job;
			this.cancellable = cancellable;
			setTitle(title);
			progressBar.setIndeterminate(true);
			cancelButton = new JButton(new AbstractAction(CommonTexts.getCancelLabel()) {
				public void actionPerformed(ActionEvent e) {
					onCancel();
				}
			});
			cancelButton.setEnabled(cancellable);
		}

		public void execute(@NotNull StatusSink context, @NotNull JobOptions options) throws JobFailedException {
			this.options = options;
			try {
				job.execute(this, this);
			}
			finally {
				finished = true;
				EdtGuard.invokeLater(new Runnable() {
					public void run() {
						close(2);
					}
				});
			}
		}

		/**
		 * Shows the dialog until the job has ended, unless it has already.
		 */
		void showIn(ParentWindow parent) {
			if (!finished) {
				parent.show(this);
			}
		}

		@NotNull
		public JComponent getComponent() {
			if (component == null) {
				final Insets insets = DialogSpaces.getCurrent().getDialogInsets();
				final JPanel panel = new JPanel(new BorderLayout(0, DialogSpaces.getCurrent().getVerticalGap()));
				panel.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
				panel.add(messageLabel, BorderLayout.NORTH);
				panel.add(progressBar, BorderLayout.CENTER);
				final JPanel buttons = new JPanel(new BorderLayout());
				buttons.add(cancelButton, BorderLayout.EAST);
				panel.add(buttons, BorderLayout.SOUTH);
				component = panel;
			}
			return component;
		}

		/**
		 * Closing the dialog cancels the job if it may be cancelled; the dialog stays until the job
		 * has ended.
		 */
		@Override
		protected void onCancel() {
			if (!cancellable || !isEnabled()) {
				return;
			}
			cancelled = true;
			cancelButton.setEnabled(false);
			messageLabel.setText(CommonTexts.getProgressText("Cancelling"));
		}

		public void setMessage(final String text) {
			EdtGuard.invokeLater(new Runnable() {
				public void run() {
					messageLabel.setText(text != null && text.length() > 0 ? text : " ");
				}
			});
		}

		public void setProgress(final double fraction) {
			EdtGuard.invokeLater(new Runnable() {
				public void run() {
					progressBar.setIndeterminate(false);
					progressBar.setValue((int) Math.round(Math.max(0, Math.min(1, fraction)) * 1000));
				}
			});
		}

		/**
		 * The dialog shows the progress itself, so no frame is involved.
		 */
		public void install(JFrame frame) {
		}

		public boolean isCancelled() {
			final JobOptions queueOptions = options;
			return cancelled || (queueOptions != null && queueOptions.isCancelled());
		}

		public boolean isEnabled() {
			final JobOptions queueOptions = options;
			return queueOptions == null || queueOptions.isEnabled();
		}

		public void setEnabled(final boolean enabled) {
			final JobOptions queueOptions = options;
			if (queueOptions != null) {
				queueOptions.setEnabled(enabled);
			}
			EdtGuard.invokeLater(new Runnable() {
				public void run() {
					cancelButton.setEnabled(cancellable && enabled && !cancelled);
				}
			});
		}
	}
}

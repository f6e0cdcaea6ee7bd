package norterex;

import javax.swing.JFrame;

/**
 * Splits a job's progress into equal slices, one per step of a task.
 */
public final class ProgressSplitter {
	private ProgressSplitter() {
	}

	/**
	 * Returns a context whose progress from 0 to 1 fills slice index (counted from 0) of count
	 * slices of job. Messages go to job unchanged.
	 */
	public static StatusSink split(final StatusSink job, final long index, final long count) {
		return new StatusSink() {
			public void setMessage(String text) {
				job.setMessage(text);
			}

			public void setProgress(double fraction) {
				job.setProgress((index + fraction) / count);
			}

			public void install(JFrame frame) {
				job.install(frame);
			}
		};
	}
}

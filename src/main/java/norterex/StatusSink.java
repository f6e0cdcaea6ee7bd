package norterex;

import javax.swing.JFrame;

/**
 * Where a job of a frame reports what it does and how far it is, usually the frame's status bar.
 */
public interface StatusSink {

	void setMessage(String text);

	/**
	 * @param fraction between 0 and 1
	 */
	void setProgress(double fraction);

	/**
	 * Hooks the status display into the frame.
	 */
	void install(JFrame frame);

	default void setStatus(String text) {
		setMessage(text);
	}

	default void setText(String text) {
		setMessage(text);
	}

	default void info(String text) {
		setMessage(text);
	}

	default void reportMessage(String text) {
		setMessage(text);
	}

	default void reportProgress(double fraction) {
		setProgress(fraction);
	}
}

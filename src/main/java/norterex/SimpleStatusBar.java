/*
 * Minimal status bar with only a message field and a progress item, assembled once in the
 * constructor. setMessage and setStatus write to the same field under medium and high priority
 * keys, and setStatus must run on the event thread. install connects the bar to a frame's menu
 * status tracking.
 */
package norterex;

import javax.swing.JComponent;
import javax.swing.JFrame;

public final class SimpleStatusBar implements StatusLineListener, StatusSink {
	private static final Comparable PRIORITY_LOW = new IntKey(0);
	private static final Comparable PRIORITY_MEDIUM = new IntKey(1);
	private static final Comparable PRIORITY_HIGH = new IntKey(2);

	private final KeyedTextItem messageField;
	private final ProgressValue progressBar;

	private final JComponent component;

	public SimpleStatusBar(ProgressValue handler) {

		StatusBarBuilder builder = new StatusBarBuilder();

		messageField = builder.createStatusItem(StatusText.getReadyText());

		progressBar = builder.addProgressItem(handler);

		// Taken once after both items are added, so the component holds both.
		component = builder.getComponent();
	}

	@Override
	public void setMessage(String text) {

		messageField.setValue(PRIORITY_MEDIUM, text);
	}

	@Override
	public void setProgress(double fraction) {

		progressBar.setPendingProgress(fraction);
	}

	@Override
	public void setStatus(String value) {
		// must be called on EDT only

		EdtGuard.assertEdt();
		messageField.updateValue(PRIORITY_HIGH, value);
	}

	@Override
	public void install(JFrame frame) {
		
		MenuStatusTracker.install(frame, this);
	}
}

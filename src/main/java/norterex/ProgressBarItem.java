/*
 * Shows progress on a 0 to 100 progress bar. Any thread stores a pending fraction under the item's
 * lock, and a non-repeating timer with delay 500 later applies it through setProgress.
 */
package norterex;

import javax.swing.JComponent;
import javax.swing.JProgressBar;

final class ProgressBarItem implements ProgressValue {
	private final JProgressBar bar;
	double pendingProgress;
	private final BackgroundTask refreshTimer;
	
	public ProgressBarItem() {
		bar = new JProgressBar();
		
		bar.setMinimum(0);
		bar.setMaximum(100);
		
		UiUtils.fixSizeToPreferred(bar);
		
		refreshTimer = new ProgressRefreshTimer(this, 500, false);
	}
	
	public JComponent getComponent() { return bar; }
	
	public void setPendingProgress(final double percentage) {
		synchronized(this) {
			pendingProgress = percentage;
		}
		
		refreshTimer.schedule();
	}
	
	public void setProgress(final double percentage) {
		EdtGuard.assertEdt();
		
		if(Double.isNaN(percentage)) {
			bar.setIndeterminate(true);
		} else {
			bar.setIndeterminate(false);
			
			// The fraction is clamped to 0..1 and scaled, then truncated: 0.456 shows as 45 and
			// 1.7 as 100.
			final int value = (int)(Ranges.clampDouble(0.0, percentage, 1.0) * 100.0);
			
			bar.setValue(value);
		}
	}
}

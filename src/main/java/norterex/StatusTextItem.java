package norterex;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Status bar item showing the most recent keyed text, or a default text.
 */
final class StatusTextItem implements KeyedTextItem {
	private final LastValueMap values;
	private final JLabel label;
	private final String defaultText;
	private final BackgroundTask refreshTimer;
	
	/**
	 * Constructor specifies the {@linkplain #defaultText default text}.
	 * 
	 * @param text The value to use when no text is available.
	 */
	public StatusTextItem(@NotNull final String text) {
		values = new LastValueMap();
		label = new TruncatingLabel();
		defaultText = text;
		
		StatusBarBuilder.applyToolBarFont(label);
		// The default text is set before fixSizeToPreferred, so the label's fixed size comes from
		// the default text.
		refreshText();
		
		UiUtils.fixSizeToPreferred(label);
		
		refreshTimer = new StatusRefreshTimer(this, 100, false);
	}
	
	public JComponent getComponent() { return label; }
	
	/**
	 * Sets the text for the given <b><code>key</code></b>; the label is refreshed
	 * after a short delay.
	 *
	 * @param key The identification value for <b><code>text</code></b>.
	 * @param text The text to be displayed.
	 */
	@Override
	public void setValue(final Comparable key, @Nullable final String text) {
		synchronized(this) {
			values.put(key, text);
		}
		
		// Does not touch the label. The refresh timer updates it later.
		refreshTimer.schedule();
	}

	/**
	 * Sets the text for the given <b><code>key</code></b> and refreshes the label immediately.
	 *
	 * @param key The identification value for <b><code>text</code></b>.
	 * @param text The text to be displayed.
	 */
	@Override
	public void updateValue(final Comparable key, @Nullable final String text) {
		synchronized(this) {
			values.put(key, text);
		}

		refreshText();
	}
	
	final void refreshText() {
		String text;

		// The map is read under the lock; the label is set outside it. A null last value falls
		// back to the default text.
		synchronized(this) {
			text = (String)values.last();

			if(text == null) {
				text = defaultText;
			}
		}
		
		label.setText(text);
	}
}

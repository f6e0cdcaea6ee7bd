package norterex;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * Toolbar label item. Its width is fixed by a prototype text, so later texts do not move the
 * other items. Text and hint may be set from any thread: the label is updated later on the event
 * dispatch thread, and several changes before that update are shown at once.
 */
public final class DelayedLabel implements LabelItem {
	@NotNull private final JLabel label;
	private String text;
	private String hint;
	private boolean updatePending;

	@NotNull
	public static DelayedLabel createCentered(String prototypeText, @NotNull JLabel label) {
		return new DelayedLabel(prototypeText, label, SwingConstants.CENTER);
	}

	@NotNull
	public static DelayedLabel createRightAligned(String prototypeText, @NotNull JLabel label) {
		return new DelayedLabel(prototypeText, label, SwingConstants.RIGHT);
	}

	private DelayedLabel(String prototypeText, @NotNull JLabel label, int alignment) {
		this.label = label;
		label.setHorizontalAlignment(alignment);
		label.setText(prototypeText);
		final Dimension size = label.getPreferredSize();
		label.setPreferredSize(size);
		label.setMinimumSize(new Dimension(0, size.height));
		label.setText(null);
	}

	public JComponent getComponent() {
		return label;
	}

	@NotNull
	public JLabel getLabel() {
		return label;
	}

	public synchronized void setText(String text) {
		this.text = text;
		scheduleUpdate();
	}

	/**
	 * The hint is shown in a smaller font after the text.
	 */
	public synchronized void setHint(String hint) {
		this.hint = hint;
		scheduleUpdate();
	}

	public void setTooltipText(String text) {
		label.setToolTipText(text);
	}

	public void setIcon(Icon icon) {
		label.setIcon(icon);
	}

	public void setDisabledIcon(Icon icon) {
		label.setDisabledIcon(icon);
	}

	/**
	 * Shows one frame of an animation in place of the icon.
	 */
	public void setAnimationIcon(Icon frame) {
		label.setIcon(frame);
	}

	private void scheduleUpdate() {
		if (updatePending) {
			return;
		}
		updatePending = true;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				applyUpdate();
			}
		});
	}

	private void applyUpdate() {
		final String shownText;
		synchronized (this) {
			updatePending = false;
			if (hint == null || hint.length() == 0) {
				shownText = text;
			}
			else {
				final StringBuilder html = new StringBuilder("<html>");
				StringEscaper.escapeInto(text, html);
				html.append(" <small>");
				StringEscaper.escapeInto(hint, html);
				html.append("</small></html>");
				shownText = html.toString();
			}
		}
		label.setText(shownText);
	}
}

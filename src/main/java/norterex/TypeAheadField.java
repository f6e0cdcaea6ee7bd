package norterex;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * Special input field used while {@link SearchPopup} is displayed.
 */
final class TypeAheadField extends JTextField {
	private final TypeAheadSupport owner;

	/**
	 * Creates an unfocusable field without border, background or margin.
	 * 
	 * @param owner The type-ahead support the field belongs to.
	 */
	public TypeAheadField(@NotNull final TypeAheadSupport owner) {
		this.owner = owner;
		
		// Unfocusable, so focus stays on the owning component and keys keep arriving through its
		// listener.
		setFocusable(false);
		setBorder(null);
		setBackground(null);
		setMargin(null);
	}

	@Override public Dimension getPreferredSize() {
		final Dimension size = super.getPreferredSize();

		// Adds 10 pixels beyond the text width. The popup resizes to this width on every match.
		size.width += 10;

		return size;
	}

	@Override public void processKeyEvent(final KeyEvent evt) {
		final int code = evt.getKeyCode();

		if((code == KeyEvent.VK_BACK_SPACE) && (this.getDocument().getLength() == 0)) {
			// Backspace on empty text is consumed so it never reaches the component. The popup
			// stays open.
			evt.consume();
		} else if(
		  (code == KeyEvent.VK_ENTER) | (code == KeyEvent.VK_ESCAPE) | (code == KeyEvent.VK_PAGE_DOWN) |
		  (code == KeyEvent.VK_PAGE_UP) | (code == KeyEvent.VK_LEFT) | (code == KeyEvent.VK_RIGHT))
		{
			// these keys close the popup
			owner.dismissPopup();
			
			// Only Escape is consumed. The other closing keys still reach the component
			// afterwards.
			if(code == KeyEvent.VK_ESCAPE) {
				evt.consume();
			}
		} else {
			super.processKeyEvent(evt);
			
			// These keys are consumed after the text field handles them, so the popup searches
			// again and the component does not act on them too.
			if((code == KeyEvent.VK_BACK_SPACE) | (code == KeyEvent.VK_HOME) | (code == KeyEvent.VK_END) |
			   (code == KeyEvent.VK_UP) | (code == KeyEvent.VK_DOWN))
			{
				// consumed so that the popup updates the match
				evt.consume();
			}
		}
	}
}

/*
 * Tooltip-styled panel on the layered pane's popup layer that shows the search text and moves the
 * owner's selection to matches; a failed search turns the text red.
 */
package norterex;

import java.awt.Color;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;

/**
 * Popup shown for searching quickly by typing.
 */
final class SearchPopup extends JPanel {
	private final TypeAheadSupport owner;
	private final JLayeredPane layeredPane;
	private final TypeAheadField searchField;
	private final Color errorColor = Color.RED;
	private final Color defaultColor = UIManager.getColor("ToolTip.foreground");

	public SearchPopup(				
	    @NotNull final TypeAheadSupport owner,
	    @NotNull final JLayeredPane layeredPane,
	    @NotNull final String searchText,			  
	    final int currentIndex)
	{
		this.owner = owner;
		this.layeredPane = layeredPane;

		searchField = new TypeAheadField(owner);
		searchField.setText(searchText);

		layeredPane.add(this, JLayeredPane.POPUP_LAYER);

		setBorder(UIManager.getBorder("ToolTip.border"));
		setOpaque(true);
		setBackground(UIManager.getColor("ToolTip.background"));

		final TableLayoutBuilder builder = new TableLayoutBuilder(this);
		
		builder.addRow();
		builder.add(new JLabel("Search For:"), 0, builder.addColumnNoStretch());
		builder.addColumnAlt();
		builder.add(searchField, 0, builder.addColumnNoStretch());

		// Passing one before the current index makes the current index the first candidate, so a
		// selection that already matches stays.
		applyMatch(owner.findMatch(searchText, currentIndex - 1, 1));
	}

	@Override public void processKeyEvent(final KeyEvent event) {
		// let the search field handle the event as if it were its own
		
		final Object previous = event.getSource();
		
		// The field handles the event as its own; the finally block restores the source even if
		// processing throws.
		event.setSource(searchField);

		try {
			searchField.processKeyEvent(event);
		} finally {
			event.setSource(previous);
		}

		// Only consumed events start a new search, and none runs once the field has dismissed the
		// popup.
		if(!event.isConsumed()) {
			return;
		} else if(this.getParent() == null) { // popup was removed meanwhile
			return;
		}

		handleNavigation(event.getKeyCode());
	}

	public void refreshMatch() {
		applyMatch(findNext(owner.getCurrentIndex() - 1, 1));
	}

	private void handleNavigation(final int keyCode) {
		final int matchIndex;
		
		// Home searches forward from -1, starting at index 0; End searches backward from 0, which
		// for a table wraps to the last row.
		if(keyCode == KeyEvent.VK_UP) {
			matchIndex = findNext(owner.getCurrentIndex(), -1);
		} else if(keyCode == KeyEvent.VK_DOWN) {
			matchIndex = findNext(owner.getCurrentIndex(), 1);
		} else if(keyCode == KeyEvent.VK_HOME) {
			matchIndex = findNext(-1, 1);
		} else if(keyCode == KeyEvent.VK_END) {
			matchIndex = findNext(0, -1);
		} else {
			matchIndex = findNext(owner.getCurrentIndex() - 1, 1);
		}

		applyMatch(matchIndex);
	}

	private int findNext(int reference, final int direction) {
		// Keeps the reference from going below -1, the position before index 0.
		reference = Math.max(reference, -1);

		return owner.findMatch(searchField.getText(), reference, direction);
	}

	private void applyMatch(final int matchIndex) {
		// A negative result means no match; resizing to the preferred size fits the popup to the
		// field's current text.
		if(matchIndex < 0) {
			searchField.setForeground(errorColor);
		} else {
			searchField.setForeground(defaultColor);
			owner.setCurrentIndex(matchIndex);
		}

		setSize(getPreferredSize());
		revalidate();
	}

	public void removePopup() {
		// Repainting the layered pane redraws the area the popup covered.
		layeredPane.remove(this);
		layeredPane.revalidate();
		layeredPane.repaint();
	}
}

/*
 * Routes a double click on a row and the Enter key, plus an optional extra key, to the same
 * ActionListener through one action-map entry.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives a table a default action, performed on a double click on a row and on Enter.
 */
public final class TableHelper {
	private static final String ACTION_KEY = "q.defaultAction";

	private TableHelper() {
	}

	/**
	 * Installs the action; keyStroke, if given, performs it too.
	 */
	public static void setDefaultAction(@NotNull final JTable table, @NotNull final ActionListener action, @Nullable KeyStroke keyStroke) {
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a left double click that lands on a row counts; clicks below the last row
				// give -1 and are ignored.
				if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && table.rowAtPoint(e.getPoint()) >= 0) {
					// A new event with the table as source and ACTION_KEY as command, so the
					// listener sees the same event from mouse and keyboard.
					action.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, ACTION_KEY, e.getWhen(), e.getModifiers()));
				}
			}
		});
		// Bound in the focused input map, which Swing checks before the ancestor maps, so Enter
		// runs the action while the table has focus.
		table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_KEY);
		if (keyStroke != null) {
			table.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, ACTION_KEY);
		}
		table.getActionMap().put(ACTION_KEY, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				action.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, ACTION_KEY, e.getWhen(), e.getModifiers()));
			}
		});
	}
}

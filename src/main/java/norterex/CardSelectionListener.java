/*
 * Callback that CardPanel.select calls after a different child has become the visible one.
 */
package norterex;

import java.awt.Component;

/**
 * Card selection listener.
 */
public interface CardSelectionListener {
	void onSelected(Component newSelection);
}

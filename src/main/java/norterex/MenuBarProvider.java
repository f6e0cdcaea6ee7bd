/*
 * Supplies a menu bar for a given JFrame and receives onChange calls; implementations define both
 * behaviours.
 */
package norterex;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

public interface MenuBarProvider {
	JMenuBar createMenuBar(JFrame frame);

	void onChange();
}

package norterex;

import javax.swing.JComponent;

/**
 * Supplies the component that StatusBarBuilder places into its row.
 */
interface Displayable {
	JComponent getComponent();
}

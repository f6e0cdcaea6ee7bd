package norterex;

import javax.swing.JComponent;

/**
 * Supplies the component that ToolBarBuilder2 places into its row.
 */
interface Displayable {
	JComponent getComponent();
}

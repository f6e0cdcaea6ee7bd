/*
 * Panel with a BorderLayout whose gaps come from the current DialogSpaces settings;
 * setCenterComponent puts a component in the center region.
 */
package norterex;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Centered panel.
 */
public final class CenteredPanel extends JPanel {
	public CenteredPanel() {
		setLayout(new BorderLayout(DialogSpaces.getCurrent().getHorizontalGap(), DialogSpaces
				.getCurrent().getVerticalGap()));
		setFocusable(false);
	}

	public void setCenterComponent(JComponent centerComponent) {
		add(centerComponent, BorderLayout.CENTER);
	}
}

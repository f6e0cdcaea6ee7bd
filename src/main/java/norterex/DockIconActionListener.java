/*
 * Opens the project manager window when the tray or dock icon fires an action; it reaches the
 * context through the owning DockIconProvider.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DockIconActionListener
		implements ActionListener {

	DockIconActionListener( DockIconProvider provider ) {
		this.provider = provider;
	}

	public void actionPerformed( ActionEvent e ) {
		this.provider.context.getProjectManager().show();
	}

	final DockIconProvider provider;
}

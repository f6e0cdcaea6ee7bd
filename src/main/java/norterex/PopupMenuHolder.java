/*
 * Holds one popup menu and returns that same instance on every request.
 */
package norterex;

import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;

/**
 * Default implementation for the {@link PopupProvider} interface.
 */
public final class PopupMenuHolder implements PopupProvider {
	private final JPopupMenu menu;

	public PopupMenuHolder(@NotNull JPopupMenu menu) {
		this.menu = menu;
	}

	public JPopupMenu getPopupMenu() {
		return menu;
	}
}

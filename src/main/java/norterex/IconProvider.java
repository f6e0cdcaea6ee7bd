package norterex;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

/**
 * An item that brings its own icon for lists and menus.
 */
public interface IconProvider {
	@Nullable
	Icon getIcon();
}

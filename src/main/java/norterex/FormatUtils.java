package norterex;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Texts about actions for the user.
 */
public final class FormatUtils {
	private FormatUtils() {
	}

	/**
	 * The action's menu item name without mnemonic markers, or its id when no menu item has it.
	 */
	@NotNull
	public static String format( @NotNull ActionId id, @NotNull ProjectActions actions ) {
		for ( Iterator it = actions.getItems().iterator(); it.hasNext(); ) {
			final MenuItemBuilder item = (MenuItemBuilder)it.next();
			if ( id.equals( item.getId() ) && item.getName() != null ) {
				return item.getName().replace( "&", "" );
			}
		}
		return id.getValue();
	}
}

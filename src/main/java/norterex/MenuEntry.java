/*
 * Persistable menu tree node that dispatches itself to a MenuVisitor.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

interface MenuEntry extends Persistable{
	MenuEntry DEFAULT = new EmptyMenuEntry();

	void accept(@NotNull MenuVisitor visitor);
}

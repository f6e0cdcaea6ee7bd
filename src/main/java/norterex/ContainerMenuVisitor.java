/*
 * Menu visitor that calls finish on each nested PopupMenuSettings it reaches; other entry kinds
 * get the MenuVisitor base behaviour.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ContainerMenuVisitor extends MenuVisitor{
	final PopupMenuSettings owner;

	ContainerMenuVisitor(PopupMenuSettings owner){
		this.owner = owner;
	}


	public void visitMenu(@NotNull PopupMenuSettings child){
		if(child == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		child.finish();
	}
}

/*
 * Adds entries to one JMenu as they are visited. Action ids become items through the registry,
 * nested settings become submenus, and section ids go to the SectionAdder. Each added item or
 * submenu is also handed to the MnemonicAssigner.
 */
package norterex;

import java.util.Map;


import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.jetbrains.annotations.NotNull;

class MenuFillingVisitor extends MenuVisitor{
	final JMenu menu;
	final Map registry;
	final boolean onlyAvailable;
	final MnemonicAssigner listener;
	final SectionAdder sectionAdder;
	private boolean hasItems;
	final PopupMenuSettings owner;

	MenuFillingVisitor(PopupMenuSettings owner, JMenu menu, Map registry, boolean onlyAvailable, MnemonicAssigner listener, SectionAdder sectionAdder){
		super();
		this.owner = owner;
		this.menu = menu;
		this.registry = registry;
		this.onlyAvailable = onlyAvailable;
		this.listener = listener;
		this.sectionAdder = sectionAdder;
	}


	public void start(){
		// start must run before visiting. Example: a menu that already has 3 items gets one
		// separator before the first new entry and none after it.
		hasItems = menu.getItemCount() > 0;
	}


	public void visitAction(@NotNull ActionId id){
		if(id == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		BaseAction action = (BaseAction) registry.get(id);
		// Ids missing from the registry are skipped, and so are unavailable actions when
		// onlyAvailable is set. Neither case adds a separator.
		if(action == null){
			return;
		}
		if(onlyAvailable && !action.isAvailable()){
			return;
		}
		addSeparatorIfNeeded();
		JMenuItem button = ActionComponents.createMenuItem(action);
		menu.add(button);
		listener.addButton(button);
	}


	public void visitMenu(@NotNull PopupMenuSettings settings){
		if(settings == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		JMenu subMenu = settings.createMenu(registry, sectionAdder);
		// A null submenu adds nothing and keeps the pending separator for later.
		if(subMenu == null){
			return;
		}
		addSeparatorIfNeeded();
		menu.add(subMenu);
		listener.addButton(subMenu);
	}


	public void visitSection(@NotNull String id){
		if(id == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		addSeparatorIfNeeded();
		sectionAdder.addSection(id, menu);
	}

	private void addSeparatorIfNeeded(){
		if(!hasItems){
			return;
		}
		menu.addSeparator();
		hasItems = false;
	}
}

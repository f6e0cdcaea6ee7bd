package norterex;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Definition of a menu: actions, submenus and sections, in groups divided by separators. Menus
 * are built from it on demand, showing the actions bound in a map by action id.
 */
public final class PopupMenuSettings implements MenuEntry {
	private String name;
	private final List<MenuEntry> entries = new ArrayList<MenuEntry>();

	public PopupMenuSettings() {
	}

	public PopupMenuSettings(@NotNull String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void add(@NotNull ActionId id) {
		entries.add(new ActionRef(id));
	}

	public void add(@NotNull PopupMenuSettings menu) {
		entries.add(menu);
	}

	/**
	 * A section whose items the {@link SectionAdder} supplies when the menu is built.
	 */
	public void addMenu(@NotNull String sectionId) {
		entries.add(new IdRef(sectionId));
	}

	/**
	 * Starts a new group.
	 */
	public void addSeparator() {
		entries.add(MenuEntry.DEFAULT);
	}

	/**
	 * Drops separators that would not divide two groups, here and in the submenus.
	 */
	public void finish() {
		List<MenuEntry> cleaned = new ArrayList<MenuEntry>(entries.size());
		for (MenuEntry entry : entries) {
			boolean separator = entry instanceof EmptyMenuEntry;
			if (separator && (cleaned.isEmpty() || cleaned.get(cleaned.size() - 1) instanceof EmptyMenuEntry)) {
				continue;
			}
			cleaned.add(entry);
		}
		while (!cleaned.isEmpty() && cleaned.get(cleaned.size() - 1) instanceof EmptyMenuEntry) {
			cleaned.remove(cleaned.size() - 1);
		}
		entries.clear();
		entries.addAll(cleaned);
		visitGroups(new ContainerMenuVisitor(this));
	}

	public void accept(@NotNull MenuVisitor visitor) {
		visitor.visitMenu(this);
	}

	/**
	 * The menu for a menu bar with every bound action, or null if it would be empty.
	 */
	@Nullable
	public JMenu createMenu(@NotNull Map actions, @Nullable SectionAdder sectionAdder) {
		return createMenu(actions, sectionAdder, false);
	}

	/**
	 * The popup menu with the bound actions that are available each time it is shown.
	 */
	@NotNull
	public JPopupMenu build(@NotNull Map actions, @Nullable SectionAdder sectionAdder) {
		JPopupMenu popup = new JPopupMenu(name);
		popup.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				popup.removeAll();
				JMenu menu = createMenu(actions, sectionAdder, true);
				if (menu != null) {
					for (Component component : menu.getMenuComponents()) {
						popup.add(component);
					}
				}
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		return popup;
	}

	/**
	 * The menu bar with one menu per submenu of this definition; empty menus are left out.
	 */
	@NotNull
	public JMenuBar buildMenuBar(@NotNull Map actions, @Nullable SectionAdder sectionAdder) {
		JMenuBar bar = new JMenuBar();
		bar.setName(name);
		for (MenuEntry entry : entries) {
			if (entry instanceof PopupMenuSettings) {
				JMenu menu = ((PopupMenuSettings) entry).createMenu(actions, sectionAdder);
				if (menu != null) {
					bar.add(menu);
				}
			}
		}
		return bar;
	}

	public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		writer.writeString("name", name);
		writer.writeList("entries", entries);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		name = reader.readString("name", name);
		entries.clear();
		reader.readList("entries", entries);
	}

	public String toString() {
		return "menu " + name;
	}

	@Nullable
	private JMenu createMenu(@NotNull Map actions, @Nullable SectionAdder sectionAdder, boolean onlyAvailable) {
		JMenu menu = new JMenu(name);
		MnemonicAssigner assigner = MnemonicAssigner.create();
		visitGroups(new MenuFillingVisitor(this, menu, actions, onlyAvailable, assigner, sectionAdder));
		assigner.assign();
		return menu.getItemCount() > 0 ? menu : null;
	}

	/**
	 * Starts the visitor on each group, then lets it visit the group's entries.
	 */
	private void visitGroups(@NotNull MenuVisitor visitor) {
		boolean started = false;
		for (Iterator<MenuEntry> iterator = entries.iterator(); iterator.hasNext(); ) {
			MenuEntry entry = iterator.next();
			if (entry instanceof EmptyMenuEntry) {
				started = false;
				continue;
			}
			if (!started) {
				visitor.start();
				started = true;
			}
			entry.accept(visitor);
		}
	}
}

package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;

/**
 * Layout of a window's menu bar: its menus in the order they were added. The same layout builds
 * the bar of every window of a kind from that window's bound actions.
 */
public final class MenuBarSettings {
	private final String name;
	private final List<PopupMenuSettings> menus = new ArrayList<PopupMenuSettings>();

	public MenuBarSettings(@NotNull String name) {
		this.name = name;
	}

	public void add(@NotNull PopupMenuSettings menu) {
		menus.add(menu);
	}

	/**
	 * Menus without any bound action are left out.
	 */
	@NotNull
	public JMenuBar build(@NotNull Map actions, SectionAdder sectionAdder) {
		final JMenuBar bar = new JMenuBar();
		bar.setName(name);
		for (PopupMenuSettings menu : menus) {
			final JMenu item = menu.createMenu(actions, sectionAdder);
			if (item != null) {
				bar.add(item);
			}
		}
		return bar;
	}
}

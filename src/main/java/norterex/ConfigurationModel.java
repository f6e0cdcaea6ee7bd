package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

/**
 * The shortcuts of the project window's actions while they are edited. Changes are collected and
 * written to the accelerator repository only by apply.
 */
final class ConfigurationModel
{
    @NotNull private final WindowAccelerators accelerators;
    @NotNull private final List items;
    private final Map changed = new HashMap();

    public ConfigurationModel(@NotNull WindowAccelerators accelerators, @NotNull PopupMenuSettings menus, @NotNull ProjectActions actions,
                              Object settings)
    {
        this.accelerators = accelerators;
        this.items = new ArrayList(actions.getItems());
    }

    public int getRowCount()
    {
        return items.size();
    }

    public String getName(int row)
    {
        return getItem(row).getName();
    }

    /**
     * The edited keystroke, else the item's own; null for none.
     */
    public KeyStroke getShortcut(int row)
    {
        MenuItemBuilder item = getItem(row);
        return changed.containsKey(item.getId()) ? (KeyStroke) changed.get(item.getId()) : item.getAccelerator();
    }

    /**
     * Null removes the shortcut.
     */
    public void setShortcut(int row, KeyStroke keyStroke)
    {
        changed.put(getItem(row).getId(), keyStroke);
    }

    public void apply()
    {
        for (Iterator it = changed.entrySet().iterator(); it.hasNext(); )
        {
            Map.Entry entry = (Map.Entry) it.next();
            accelerators.setAccelerator((ActionId) entry.getKey(), (KeyStroke) entry.getValue());
        }
        changed.clear();
    }

    private MenuItemBuilder getItem(int row)
    {
        return (MenuItemBuilder) items.get(row);
    }
}

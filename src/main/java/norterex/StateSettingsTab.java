/*
 * Lets the user edit the tool bar as an ordered list of action ids and Boolean separators. load
 * copies the settings' entries into the list model. The buttons insert, remove and reorder model
 * entries around the single selection, and save writes the entries back in list order. The names
 * map, filled from the project actions, lets one renderer show action names in both the list and
 * the combo box.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.NotNull;

/**
 * Tab editing the tool bar: its actions and separators in order. An action entry shows the name
 * and the given icon; a separator entry is a Boolean as in ToolBarSettings.
 */
final class StateSettingsTab
{
    /**
     * Maps each action id to its display name; an id missing here is shown by its string form.
     */
    private final Map names = new HashMap();
    private final Icon actionIcon;
    private final DefaultListModel entries = new DefaultListModel();
    private final JList list = new JList(entries);
    private final JComboBox actionBox = new JComboBox();
    private final JPanel panel = new JPanel(new BorderLayout());

    public StateSettingsTab(@NotNull ProjectActions actions, Icon actionIcon)
    {
        this.actionIcon = actionIcon;
        for (Iterator it = actions.getItems().iterator(); it.hasNext(); )
        {
            MenuItemBuilder item = (MenuItemBuilder) it.next();
            names.put(item.getId(), item.getName());
            // The combo box holds the id itself, which is the value Add inserts and save later
            // casts to ActionId.
            actionBox.addItem(item.getId());
        }
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new EntryRenderer());
        actionBox.setRenderer(new EntryRenderer());

        JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 4));
        buttons.add(actionBox);
        buttons.add(createButton("Add", new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (actionBox.getSelectedItem() != null)
                    insert(actionBox.getSelectedItem());
            }
        }));
        buttons.add(createButton("Add Separator", new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // FALSE is a separator; the renderer shows TRUE as a spacer, which this tab can
                // keep from load but not create.
                insert(Boolean.FALSE);
            }
        }));
        buttons.add(createButton("Remove", new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int index = list.getSelectedIndex();
                // Without a selection the index is -1 and nothing is removed.
                if (index >= 0)
                    entries.remove(index);
            }
        }));
        buttons.add(createButton(CommonTexts.moveUpLabel(), new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                move(-1);
            }
        }));
        buttons.add(createButton(CommonTexts.moveDownLabel(), new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                move(1);
            }
        }));
        JPanel side = new JPanel(new BorderLayout());
        side.add(buttons, BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        panel.add(side, BorderLayout.EAST);
    }

    public String getTitle()
    {
        return "Tool Bar";
    }

    @NotNull
    public JComponent getComponent()
    {
        return panel;
    }

    public void load(@NotNull ToolBarSettings settings)
    {
        entries.clear();
        for (Iterator it = settings.getEntries().iterator(); it.hasNext(); )
            entries.addElement(it.next());
    }

    public void save(@NotNull ToolBarSettings settings)
    {
        // Settings are cleared first so the list fully replaces them; a Boolean goes to
        // setSeparator, anything else is taken as an action id.
        settings.clear();
        for (int i = 0; i < entries.size(); i++)
        {
            Object entry = entries.get(i);
            if (entry instanceof Boolean)
                settings.setSeparator(((Boolean) entry).booleanValue());
            else
                settings.add((ActionId) entry);
        }
    }

    /**
     * Inserts after the selected entry, or at the end.
     */
    private void insert(Object entry)
    {
        // No selection gives -1 + 1 = 0, which is turned into the end. For example, with 3 entries
        // and entry 1 selected, the new entry goes to index 2 and becomes selected.
        int index = list.getSelectedIndex() + 1;
        if (index <= 0)
            index = entries.size();
        entries.add(index, entry);
        list.setSelectedIndex(index);
    }

    private void move(int offset)
    {
        int index = list.getSelectedIndex();
        int target = index + offset;
        // Rejects a missing selection and moves past either end; for example, moving entry 0 up
        // gives target -1 and nothing happens.
        if (index < 0 || target < 0 || target >= entries.size())
            return;
        Object entry = entries.remove(index);
        // Removing first shifts later entries down, yet the adjacent target stays correct in both
        // directions. For example, moving entry 2 down among 4 entries [a,b,c,d] gives [a,b,d,c].
        entries.add(target, entry);
        list.setSelectedIndex(target);
    }

    private static JButton createButton(String text, ActionListener listener)
    {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        return button;
    }

    private final class EntryRenderer extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent(JList jList, Object value, int index, boolean selected, boolean focused)
        {
            super.getListCellRendererComponent(jList, value, index, selected, focused);
            // The super call sets colors, font and a default text; this then replaces text and
            // icon by entry kind.
            if (value instanceof Boolean)
            {
                setText(((Boolean) value).booleanValue() ? "Spacer" : "Separator");
                setIcon(null);
            }
            else if (value != null)
            {
                Object name = names.get(value);
                setText(name != null ? String.valueOf(name) : String.valueOf(value));
                setIcon(actionIcon);
            }
            // A null value, as from an empty combo box, keeps what the super call set.
            return this;
        }
    }
}

/*
 * Swing tab showing a two-column table of action names and formatted shortcuts, both read live
 * from a ConfigurationModel, with a shortcut field below. ShortcutCapture turns key presses in the
 * field into the selected row's shortcut, and apply hands the edits back to the model. Edits and
 * apply do nothing until setModel has been called.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.NotNull;

/**
 * Tab listing the actions with their shortcuts. Unless read-only, a key pressed in the shortcut
 * field becomes the selected action's shortcut; Backspace removes it.
 */
final class SettingsTab
{
    private final boolean readOnly;
    private final JPanel panel = new JPanel(new BorderLayout());
    private final JTable table = new JTable();
    private final JTextField shortcutField = new JTextField();
    private ConfigurationModel model;

    @NotNull
    public static SettingsTab create(boolean readOnly, @NotNull ParentWindow parent)
    {
        return new SettingsTab(readOnly, parent);
    }

    private SettingsTab(boolean readOnly, ParentWindow parent)
    {
        this.readOnly = readOnly;
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Nobody types into the field; only the key capture sets its text. A disabled field can't
        // take focus, so when read-only it gets no key presses.
        shortcutField.setEditable(false);
        shortcutField.setEnabled(!readOnly);
        shortcutField.addKeyListener(new ShortcutCapture());
        JPanel fieldPanel = new JPanel(new BorderLayout());
        fieldPanel.add(new JLabel("Shortcut: "), BorderLayout.WEST);
        fieldPanel.add(shortcutField, BorderLayout.CENTER);
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        panel.add(fieldPanel, BorderLayout.SOUTH);
    }

    public void setModel(@NotNull final ConfigurationModel model)
    {
        this.model = model;
        // The table asks the model on every call instead of copying it, and a row without a
        // shortcut shows an empty cell.
        table.setModel(new AbstractTableModel()
        {
            public int getRowCount()
            {
                return model.getRowCount();
            }

            public int getColumnCount()
            {
                return 2;
            }

            public String getColumnName(int column)
            {
                return column == 0 ? "Action" : "Shortcut";
            }

            public Object getValueAt(int row, int column)
            {
                if (column == 0)
                    return model.getName(row);
                KeyStroke keyStroke = model.getShortcut(row);
                return keyStroke == null ? "" : KeyStrokeFormatter.format(keyStroke);
            }
        });
    }

    public String getTitle()
    {
        return "Shortcuts";
    }

    @NotNull
    public JComponent getComponent()
    {
        return panel;
    }

    /**
     * Writes the edited shortcuts.
     */
    public void apply()
    {
        if (model != null && !readOnly)
            model.apply();
    }

    private final class ShortcutCapture extends KeyAdapter
    {
        public void keyPressed(KeyEvent e)
        {
            int row = table.getSelectedRow();
            // Ignoring a bare Shift or Ctrl press lets modifiers be held first, so Ctrl+S is
            // stored instead of Ctrl alone. A set model also means setModel has installed the
            // AbstractTableModel cast below.
            if (readOnly || model == null || row < 0 || isModifierKey(e.getKeyCode()))
                return;
            // Only Backspace with no modifiers clears; Ctrl+Backspace is stored as a shortcut.
            KeyStroke keyStroke = e.getKeyCode() == KeyEvent.VK_BACK_SPACE && e.getModifiersEx() == 0
                ? null : KeyStroke.getKeyStrokeForEvent(e);
            model.setShortcut(row, keyStroke);
            shortcutField.setText(keyStroke == null ? "" : KeyStrokeFormatter.format(keyStroke));
            ((AbstractTableModel) table.getModel()).fireTableRowsUpdated(row, row);
            // Consuming keeps the field's and window's key bindings from acting on the same key.
            e.consume();
        }

        private boolean isModifierKey(int keyCode)
        {
            return keyCode == KeyEvent.VK_SHIFT || keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_ALT
                || keyCode == KeyEvent.VK_META || keyCode == KeyEvent.VK_ALT_GRAPH;
        }
    }
}

package norterex;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.text.JTextComponent;

/**
 * What an external tool does with the file it is given: open it or edit it. Its command line
 * names the file as ${filePath}.
 */
enum EditorType
{
    OPEN(false, "file to open"),
    EDIT(true, "file to edit");

    static final String FILE_PATH = "${filePath}";

    private final boolean edit;
    private final String description;

    EditorType(boolean edit, String description)
    {
        this.edit = edit;
        this.description = description;
    }

    public boolean isEdit()
    {
        return edit;
    }

    String getDescription()
    {
        return description;
    }

    /**
     * An action inserting ${filePath} at the caret of the focused text field.
     */
    public BaseAction getMenuAction()
    {
        return new BaseAction(FILE_PATH + " (" + description + ")")
        {
            @Override
            public void doAction()
            {
                Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
                if (focus instanceof JTextComponent)
                {
                    ((JTextComponent) focus).replaceSelection(FILE_PATH);
                }
            }
        };
    }
}

/*
 * Builds the two rows of a tool's command line and moves their text to and from a ToolLauncher:
 * applyData copies the launcher's program and command into the rows, and fillData copies them
 * back. The program row's button opens a file chooser that writes the chosen absolute path into
 * that row. The arguments row's button inserts the file-path placeholder, or shows a popup menu if
 * one was set. setEnabled passes to both rows, and validate rejects only an enabled program row
 * with no text.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The two rows of a tool's command line: the program, chosen with a file chooser, and its
 * arguments, into which the button inserts ${filePath}.
 */
final class CommandPanel implements FieldVisitable
{
    private final CommandRow programRow;
    private final CommandRow argumentsRow;

    CommandPanel(@NotNull Set<EditorType> types, @NotNull final ParentWindow parent)
    {
        // The program button is labelled with the shared choose label, and the arguments button
        // with the placeholder text itself.
        programRow = new CommandRow("Command:", CommonTexts.getChooseLabel());
        programRow.getButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                chooseProgram(parent);
            }
        });
        argumentsRow = new CommandRow("Arguments:", EditorType.FILE_PATH);
        argumentsRow.getButton().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                argumentsRow.insertFilePath();
            }
        });
        // The tooltip names the file to edit only when the types include EDIT but not OPEN; a set
        // with both, or with neither, gets the open wording.
        argumentsRow.setSystemAction(types.contains(EditorType.EDIT) && !types.contains(EditorType.OPEN));
    }

    @NotNull
    public CommandRow getFirstRow()
    {
        return programRow;
    }

    @NotNull
    public CommandRow getSecondRow()
    {
        return argumentsRow;
    }

    public void applyData(@NotNull ToolLauncher launcher)
    {
        programRow.setText(launcher.getProgram());
        argumentsRow.setText(launcher.getCommand());
    }

    public void fillData(@NotNull ToolLauncher launcher)
    {
        launcher.setProgram(programRow.getText());
        launcher.setCommand(argumentsRow.getText());
    }

    public void setEnabled(boolean enabled)
    {
        programRow.setEnabled(enabled);
        argumentsRow.setEnabled(enabled);
    }

    public void addToAssigner(@NotNull MnemonicAssigner assigner)
    {
        programRow.addToPanel(assigner);
        argumentsRow.addToPanel(assigner);
    }

    public void bindSettings(@NotNull BindingRegistry bindings)
    {
        // Only the program row is bound with this panel, and validate ignores every other field,
        // so the arguments row is never checked.
        bindings.bind(programRow, this);
    }

    /**
     * An enabled program row needs a program.
     */
    public void validate(@NotNull FormField field) throws ValidationException
    {
        // The check is against null text, so any non-null text passes. A disabled program row is
        // never rejected, whatever it holds.
        if (field == programRow && programRow.isEnabled() && programRow.getText() == null)
        {
            throw new ValidationException("Please specify the command.");
        }
    }

    private void chooseProgram(ParentWindow parent)
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        String program = programRow.getText();
        // Preselecting the current program lets the chooser start at the existing file; with no
        // program the chooser keeps its default location.
        if (program != null)
        {
            chooser.setSelectedFile(new File(program));
        }
        // The row changes only if the dialog was confirmed and a file is selected; cancelling
        // leaves the text as it was.
        if (Dialogs.showFileChooser(chooser, CommonTexts.getChooseLabel(), parent) && chooser.getSelectedFile() != null)
        {
            programRow.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * A labelled text field with a button beside it. Unless a popup menu is set, the arguments
     * button inserts ${filePath}.
     */
    static final class CommandRow extends LabeledTextField
    {
        private final JButton button;
        @Nullable
        private JPopupMenu popupMenu;

        CommandRow(String label, String buttonText)
        {
            super(label);
            button = new JButton(buttonText);
        }

        @NotNull
        public JButton getButton()
        {
            return button;
        }

        /**
         * The button of the arguments row shows this menu instead.
         */
        public void setPopupMenu(@Nullable JPopupMenu popupMenu)
        {
            this.popupMenu = popupMenu;
        }

        /**
         * Whether the inserted ${filePath} names the file to edit rather than the file to open.
         */
        public void setSystemAction(boolean edit)
        {
            // A true flag puts EDIT's description into the tooltip, and a false one puts OPEN's.
            EditorType type = edit ? EditorType.EDIT : EditorType.OPEN;
            button.setToolTipText("Inserts " + EditorType.FILE_PATH + ", the " + type.getDescription() + ".");
        }

        @Override
        public void addToPanel(@NotNull MnemonicAssigner mnemonicAssigner)
        {
            super.addToPanel(mnemonicAssigner);
            mnemonicAssigner.addButton(button);
        }

        @Override
        protected void updateEnabled()
        {
            super.updateEnabled();
            // Keeps the button's enabled state in step with the row, so a disabled row's button
            // fires no action.
            button.setEnabled(isEnabled());
        }

        void insertFilePath()
        {
            // With a popup menu set, focus moves to the text field and the menu opens just below
            // the button, at its left edge, instead of inserting text.
            if (popupMenu != null)
            {
                getTextField().requestFocusInWindow();
                popupMenu.show(button, 0, button.getHeight());
                return;
            }
            // Focus comes first so the caret is in this field; replaceSelection then puts the
            // placeholder at the caret, replacing any selected text.
            getTextField().requestFocusInWindow();
            getTextField().replaceSelection(EditorType.FILE_PATH);
        }
    }
}

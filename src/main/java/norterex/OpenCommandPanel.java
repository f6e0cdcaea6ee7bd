/*
 * Edits one ExternalTool of the Open kind. The tool holds a file pattern and one of three choices:
 * the system open command, the system edit command, or an application with its own command and
 * working directory. applyData copies a tool into the fields, and toData writes the fields back.
 * Radio changes reach onChange, which enables the application fields only while Following
 * Application is selected.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;

final class OpenCommandPanel extends EditorPanel<ExternalTool> implements FieldListener, FieldVisitable
{
    /**
     * Only the OPEN editor type is offered, and the same set feeds both the command panel and the
     * describing label.
     */
    private static final Set<EditorType> supportedTypes = Collections.singleton(EditorType.OPEN);

    private final LabeledTextField patternField;
    private final RadioButtonEditor systemOpenRadio;
    private final RadioButtonEditor systemEditRadio;
    private final RadioButtonEditor followingAppRadio;
    private final CommandPanel commandPanel;
    private final DirectoryField commandField;
    private final JComponent commandButton;

    public OpenCommandPanel(String title, String description, String commandDirectory, ParentWindow parent)
    {
        super(title, "Define the file pattern (e.g. *.png,\u00a0*.jpg) and select the command which should be used when invoking Open on a file.", description, parent);
        patternField = new LabeledTextField(ExternalToolsText.getFilePatternLabel());
        SystemCommands commands = SystemCommands.getInstance();
        ButtonGroup group = new ButtonGroup();
        systemOpenRadio = new RadioButtonEditor("System Open Command", group);
        // When SystemCommands.getInstance returns null, both system choices are marked
        // unavailable.
        systemOpenRadio.setAvailable(commands != null && commands.hasOpenCommand());
        systemEditRadio = new RadioButtonEditor("System Edit Command", group);
        systemEditRadio.setAvailable(commands != null && commands.hasEditCommand());
        followingAppRadio = new RadioButtonEditor("Following Application", group);

        // The default prefers the edit command, then the open command, then the application, so a
        // system with both commands starts on edit.
        if (systemEditRadio.isAvailable())
            systemEditRadio.select();
        else if (systemOpenRadio.isAvailable())
            systemOpenRadio.select();
        else
            followingAppRadio.select();

        commandPanel = new CommandPanel(supportedTypes, parent);
        commandPanel.getSecondRow().setSystemAction(EditorType.OPEN.isEdit());
        commandPanel.getSecondRow().setPopupMenu(this.createCommandMenu());
        commandButton = WrappingLabel.createLabel(LabelText.describe(supportedTypes), UiFonts.getDefaultFont());
        commandField = new DirectoryField(ExternalToolsText.getDirectoryLabel(), parent);
        // An empty directory means the tool runs in this working directory.
        commandField.getTextField().setToolTipText(ExternalToolsText.getWorkingDirectoryLabel(commandDirectory));

        // Listeners are added after the default selection, and updateEnabled is then called
        // explicitly, so the application fields start in the matching enabled state.
        systemOpenRadio.addListener(this);
        systemEditRadio.addListener(this);
        followingAppRadio.addListener(this);

        updateEnabled();
        // Only the pattern field and the application radio are bound here; the command panel binds
        // its own fields.
        bindSettings(getBindings());
    }

    /**
     * Only a null pattern text is rejected; an empty string passes this check.
     */
    public void validate(@NotNull FormField field) throws ValidationException
    {
        if (patternField.getText() == null)
            throw new ValidationException(ExternalToolsText.getPatternPrompt());
    }

    @Override
    protected void applyData(@NotNull ExternalTool data)
    {
        patternField.setText(data.getPattern());
        // For a system tool only the radio changes, so the command and directory fields keep
        // whatever they held before.
        if (data.isSystem())
        {
            if (data.isEdit())
                systemEditRadio.select();
            else
                systemOpenRadio.select();
        }
        else
        {
            followingAppRadio.select();
            commandPanel.applyData(data.getLauncher());
            commandField.setText(data.getCommandDirectory());
        }
    }

    @Override
    protected void onShown()
    {
        patternField.setSelectAll(true);
    }

    @Override
    protected ExternalTool toData(ExternalTool data)
    {
        // A null argument yields a new ExternalTool, so the same method serves both creating and
        // updating a tool.
        if (data == null)
            data = new ExternalTool();

        // In the two system branches the launcher and command directory of data are left as they
        // were.
        if (systemEditRadio.isSelected())
        {
            data.setSystem(true);
            data.setEdit(true);
            data.setPattern(patternField.getText());
        }
        else if (systemOpenRadio.isSelected())
        {
            data.setSystem(true);
            data.setEdit(false);
            data.setPattern(patternField.getText());
        }
        else
        {
            // Only the application branch copies the command panel and the directory field into
            // the tool.
            data.setSystem(false);
            data.setPattern(patternField.getText());
            commandPanel.fillData(data.getLauncher());
            data.setCommandDirectory(commandField.getText());
        }

        return data;
    }

    public void onChange(@NotNull FieldSpec fieldSpec)
    {
        updateEnabled();
    }

    @NotNull
    @Override
    protected JComponent createContent()
    {
        // Every field registers with one assigner before assign runs, so mnemonics are chosen
        // across the whole form at once.
        MnemonicAssigner assigner = MnemonicAssigner.create();
        patternField.addToPanel(assigner);
        systemEditRadio.addToPanel(assigner);
        systemOpenRadio.addToPanel(assigner);
        followingAppRadio.addToPanel(assigner);
        commandPanel.addToAssigner(assigner);
        commandField.addToPanel(assigner);

        assigner.assign();
        // This inner grid uses indent, label, gap, fill, gap and button columns (0 to 5), with
        // content rows 0, 2, 4 and 6 and gap rows between them.
        FormBuilder builder1 = new FormBuilder();
        builder1.addIndentColumn();
        builder1.addLabelColumn();
        builder1.addGapColumn();
        builder1.addFillColumn();
        builder1.addGapColumn();
        builder1.addLabelColumn();
        builder1.addRow();
        builder1.addRowGap();
        builder1.addRow();
        builder1.addRowGap();
        builder1.addRow();
        builder1.addRowGap();
        builder1.addRow();
        builder1.add(commandPanel.getFirstRow().getLabel(), 0, 1);
        builder1.add(commandPanel.getFirstRow().getField(), 0, 3, 1, 1, false, true, false, true);
        builder1.add(commandPanel.getFirstRow().getButton(), 0, 5);
        builder1.add(commandPanel.getSecondRow().getLabel(), 2, 1);
        builder1.add(commandPanel.getSecondRow().getField(), 2, 3, 1, 1, false, true, false, true);
        builder1.add(commandPanel.getSecondRow().getButton(), 2, 5);
        // The description label spans columns 3 to 5 on row 4, below the two command rows.
        builder1.add(commandButton, 4, 3, 1, 3);
        builder1.addFieldSpan(commandField, 6, 1, 1, 3);
        // This outer grid places the pattern on row 0, the wildcard help on row 2, the three
        // radios on rows 4, 6 and 8, and the inner grid on row 10, across all five columns.
        FormBuilder builder2 = new FormBuilder();
        builder2.addLabelColumn();
        builder2.addGapColumn();
        builder2.addFillColumn();
        builder2.addGapColumn();
        builder2.addLabelColumn();
        builder2.addRow();
        builder2.addRowGap();
        builder2.addRow();
        builder2.addRowGap();
        builder2.addRow();
        builder2.addRowGap();
        builder2.addRow();
        builder2.addRowGap();
        builder2.addRow();
        builder2.addRowGap();
        builder2.addRow();
        builder2.addFieldSpan(patternField, 0, 0, 1, 3);
        JComponent label = WrappingLabel.createWrappedLabel(ExternalToolsText.getWildcardHelp(), UiFonts.getDefaultFont(), 400);
        builder2.add(label, 2, 2, 1, 3);
        builder2.add(systemEditRadio.getComponent(), 4, 0, 1, 5, true, true, true, false);
        builder2.add(systemOpenRadio.getComponent(), 6, 0, 1, 5, true, true, true, false);
        builder2.add(followingAppRadio.getComponent(), 8, 0, 1, 5, true, true, true, false);
        builder2.add(builder1.build(), 10, 0, 1, 5);

        JComponent component2 = builder2.build();
        return component2;
    }

    private void bindSettings(BindingRegistry bindings)
    {
        bindings.bind(patternField, this);
        bindings.bind(followingAppRadio, this);
        commandPanel.bindSettings(bindings);
    }

    /**
     * The popup offers the menu actions of both the OPEN and the EDIT editor types.
     */
    private JPopupMenu createCommandMenu()
    {
        JPopupMenu menu = new JPopupMenu();
        PopupSupport.addItem(menu, EditorType.OPEN.getMenuAction());
        PopupSupport.addItem(menu, EditorType.EDIT.getMenuAction());
        return menu;
    }

    /**
     * The command panel, the directory field and the description label are enabled only while the
     * application radio is selected.
     */
    private void updateEnabled()
    {
        boolean enable = followingAppRadio.isSelected();
        commandPanel.setEnabled(enable);
        commandField.setEnabled(enable);
        commandButton.setEnabled(enable);
    }
}

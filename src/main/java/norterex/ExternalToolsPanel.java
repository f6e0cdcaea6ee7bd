/*
 * Options page for editing the external tool list as a table with pattern, command, directory and
 * run-in columns. The SelectionSynchronizer table model holds the rows. setTools loads a
 * registry's list into it and getTools reads the edited list back. Adding and editing rows go
 * through OpenCommandPanel dialogs, which TableEditor reaches via the TableItemEditor methods.
 */
package norterex;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public final class ExternalToolsPanel implements OptionsPanel, TableItemEditor {
	private final SelectionSynchronizer tableModel;
    private final ParentWindow context;
    private final String workingDirectory;
	/**
	 * Passed to the wrapped description label as its padding.
	 */
	private final int padding;

	/**
	 * workingDirectory and context must be non-null; otherwise IllegalArgumentException is thrown.
	 */
	public ExternalToolsPanel(final String workingDirectory, final ParentWindow context, final int padding) {
		if (workingDirectory == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (context == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.workingDirectory = workingDirectory;
		this.context = context;
		this.padding = padding;
		// The order in which columns are added here is the order of the table's columns.
		final List list = new ArrayList();
		list.add(new ToolNameColumn(this, ExternalToolsText.getFilePatternLabel()));
		list.add(new ToolCommandColumn(this, ExternalToolsText.getNameLabel()));
		list.add(new ToolDirectoryColumn(this, ExternalToolsText.getDirectoryLabel()));
		// The run-in column keeps the working directory so each tool's run-in text can be resolved
		// against it.
		list.add(new ToolRunInColumn(this, ExternalToolsText.getRunInLabel(), ExternalToolsText.getWorkingDirectoryLabel(workingDirectory)));
        this.tableModel = SelectionSynchronizer.forList(list);
	}

	public JComponent createComponent() {
        // Each call builds a new editor over the same table model, so every component it creates
        // shares the same rows.
        final TableEditor editor = new TableEditor(this.tableModel, this, this.context);
        final PopupScrollPane scrollPane = ScrollPaneFactory.create(editor.getTable());
        scrollPane.setPreferredSize(new Dimension(180, 120));
        JComponent panel;
        // createPanel receives the assigner, and assign is called only after the panel has been
        // built.
        final MnemonicAssigner assigner = MnemonicAssigner.create();
        panel = editor.createPanel(scrollPane, assigner);
        assigner.assign();
        // The layout has one column that stretches on resize. It has three rows: the description,
        // a minimum-button-width row, and a stretching row for the table panel.
        final TableLayoutBuilder tableLayout = new TableLayoutBuilder();
        tableLayout.addColumnStretchOnResize();
        tableLayout.addRow();
        tableLayout.addMinButtonWidthRow();
        tableLayout.addRowStretchOnResize();
        tableLayout.add(WrappingLabel.createWrappedLabel(ExternalToolsText.getDescription(), UiFonts.getDefaultFont(), this.padding), 0, 0);
        // The table panel goes in row 2, the row that stretches.
        tableLayout.add(panel, 2, 0);
        return tableLayout.getContainer();
	}

	public String getTitle() {
		return ExternalToolsText.getTitle();
	}

	public ObservableList getTools() {
		// Reads back the list held by the table model, including any edits made in the table.
		return this.tableModel.getSelection();
	}

	@Override
	public ExternalTool createItem(final EditContext editContext) {
		return (ExternalTool)new OpenCommandPanel("Add external tool", CommonTexts.getAddTitle(), this.workingDirectory, this.context).show();
	}

	public boolean editTool(final ExternalTool tool, final EditContext editContext) {
		// Reports true when the dialog's show call returns a non-null result.
		return new OpenCommandPanel("Edit external tool", CommonTexts.getEditTitle(), this.workingDirectory, this.context).show((Object)tool) != null;
	}

	public void setTools(final ExternalToolRegistry registry) {
		// The registry's own list object is handed to the table model.
		final ObservableList items = registry.getTools();
		this.tableModel.setSelection(items);
		// Preselects the first row when there is at least one tool; an empty list leaves nothing
		// selected.
		if (items.size() > 0) {
			this.tableModel.getTable().setRowSelectionInterval(0, 0);
		}
	}

	@Override
	public boolean showEditDialog(final Object item, final EditContext editContext) {
		// Adapts the TableItemEditor callback to editTool by casting the row to ExternalTool.
		return this.editTool((ExternalTool)item, editContext);
	}
}

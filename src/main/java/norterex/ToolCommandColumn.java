package norterex;

/**
 * Table column whose cell text is the row tool's command.
 */
class ToolCommandColumn extends TextColumn {
	final ExternalToolsPanel owner;

	ToolCommandColumn(final ExternalToolsPanel owner, final String header) {
        super(header);
        this.owner = owner;
    }

	protected String getCommand(final ExternalTool tool) {
		return tool.getCommand();
	}

	@Override
	protected String getValueText(final Object tool) {
		// The row object must be an ExternalTool.
		return this.getCommand((ExternalTool)tool);
	}
}

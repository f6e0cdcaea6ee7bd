package norterex;

/**
 * Table column whose cell text is the row tool's command directory.
 */
class ToolDirectoryColumn extends TextColumn {
	final ExternalToolsPanel owner;

	ToolDirectoryColumn(final ExternalToolsPanel owner, final String header) {
        super(header);
        this.owner = owner;
    }

	protected String getDirectoryOption(final ExternalTool tool) {
		return tool.getCommandDirectory();
	}

	@Override
	protected String getValueText(final Object tool) {
		// The row object must be an ExternalTool.
		return this.getDirectoryOption((ExternalTool)tool);
	}
}

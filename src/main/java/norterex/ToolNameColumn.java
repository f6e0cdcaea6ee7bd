package norterex;

/**
 * Table column whose cell text is the row tool's file pattern.
 */
class ToolNameColumn extends TextColumn {
	final ExternalToolsPanel owner;

	ToolNameColumn(final ExternalToolsPanel owner, final String header) {
        super(header);
        this.owner = owner;
    }

	protected String getPattern(final ExternalTool tool) {
		return tool.getPattern();
	}

	@Override
	protected String getValueText(final Object tool) {
		// The row object must be an ExternalTool.
		return this.getPattern((ExternalTool)tool);
	}
}

package norterex;

/**
 * Table column whose cell text is the tool's run-in text, resolved against the working directory
 * given at construction.
 */
class ToolRunInColumn extends TextColumn {
	final String directory;
	final ExternalToolsPanel owner;

	ToolRunInColumn(final ExternalToolsPanel owner, final String header, final String workingDirectory) {
		super(header);
		this.owner = owner;
		this.directory = workingDirectory;
	}

	protected String getRunIn(final ExternalTool tool) {
		// The stored working directory is passed along to the tool.
		return tool.getRunIn(this.directory);
	}

	@Override
	protected String getValueText(final Object tool) {
		return this.getRunIn((ExternalTool)tool);
	}
}

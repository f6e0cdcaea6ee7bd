/*
 * Keeps an ordered list of external tools and picks the first one whose pattern matches a file. On
 * its first findTool call on Windows, it rewrites any cmd.exe tool using "/c start ${filePath}" to
 * "/c ${filePath}". addDefaultTools appends at most one catch-all "*" tool, chosen by Java version
 * and then platform. Because findTool returns the first match, a catch-all tool shadows every tool
 * listed after it.
 */
package norterex;

public final class ExternalToolRegistry {
	/**
	 * modifiable list of {@link ExternalTool}
	 */
	private final ObservableList tools = new ObservableList();

	/**
	 * Set on the first findTool call, so the cmd.exe command rewrite runs once per registry.
	 */
	private boolean initialized;

	public ObservableList getTools() {
		return this.tools;
	}

	public ExternalTool findTool(final String filePath) {
		if (!this.initialized) {
			this.initialized = true;
			if (Platform.isWindows()) {
				for (final ExternalTool tool : (Iterable<ExternalTool>) this.tools) {
					final ToolLauncher launcher = tool.getLauncher();
					if (launcher == null) {
						continue;
					}
					final String program = launcher.getProgram();
					// Skips tools without a program and tools whose program is not exactly
					// "cmd.exe".
					if ((program == null) || !program.equals("cmd.exe")) {
						continue;
					}
					if (launcher.getCommand().equals("/c start ${filePath}")) {
						launcher.setCommand("/c ${filePath}");
					}
				}
			}
		}

		// Patterns are matched against the normalized path, not the raw argument.
		final String normalizedFile = PathPatterns.normalize(filePath);
		// List order decides the result: the first matching tool wins.
		for (final ExternalTool tool : (Iterable<ExternalTool>) this.tools) {
			if (tool.matches(normalizedFile)) {
				return tool;
			}
		}
		// Returned when no tool matches, including when the list is empty.
		return null;
	}

	public void addDefaultTools() {
		// On Java 16 or later, a system default tool is added and the platform checks are skipped.
		// Before Java 16, platforms other than Windows and Mac get no default tool.
		if (JavaVersion.isJava16OrLater()) {
			final ExternalTool tool = new ExternalTool();
			tool.setPattern("*");
			tool.setSystem(true);
			tool.setDefault(true);
			this.tools.add(tool);
		} else if (Platform.isWindows()) {
            ExternalTool tool = new ExternalTool();
            tool.setPattern("*");
            tool.getLauncher().setProgram("cmd.exe");
            // The same command form that the migration in findTool produces.
            tool.getLauncher().setCommand("/c ${filePath}");
            tool.setDefault(true);
            this.tools.add(tool);
        }
        else if (Platform.isMac()) {
            ExternalTool tool = new ExternalTool();
            tool.setPattern("*");
            tool.getLauncher().setProgram("/usr/bin/open");
            tool.getLauncher().setCommand("${filePath}");
            tool.setDefault(true);
            this.tools.add(tool);
        }
	}
}

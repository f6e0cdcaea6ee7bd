/*
 * Fixed English strings for the external tools page; the directory and name labels come from
 * CommonLabels.
 */
package norterex;

public final class ExternalToolsText {
	public static String getFilePatternLabel() {
		return "File Pattern";
	}

	public static String getDirectoryLabel() {
		return CommonLabels.getDirectory();
	}

	public static String getNameLabel() {
		return CommonLabels.getName();
	}

	public static String getDescription() {
		// The top-to-bottom search described here matches the first-match loop in
		// ExternalToolRegistry.findTool.
		return "Define external tools (e.g. file editors or viewers) which will be used when the Open command is invoked. The following list is searched from top to down until a matching pattern is found.";
	}

	public static String getPatternPrompt() {
		return "Please enter the file pattern.";
	}

	public static String getWorkingDirectoryLabel(final String workingDirectory) {
		// For example, "project" gives "project working directory".
		return workingDirectory + " working directory";
	}

	public static String getFileDirectoryLabel() {
		return "File's directory";
	}

	public static String getRunInLabel() {
		return "Run In";
	}

	public static String getTitle() {
		return "External Tools";
	}

	public static String getWildcardHelp() {
		return "Valid wildcards are ?\u00a0(one arbitrary character) and *\u00a0(any number of arbitrary characters). Separate multiple patterns by comma. Example:\u00a0*.txt,\u00a0*.html";
	}
}

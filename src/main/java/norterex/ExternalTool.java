package norterex;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;

import org.jetbrains.annotations.NotNull;

/**
 * An external tool for opening files: the file patterns it is used for, and either the system's
 * open or edit command or an application with its arguments and working directory.
 */
public final class ExternalTool implements Persistable {
	private final ToolLauncher launcher = new ToolLauncher();
	private String pattern = "";
	private boolean system;
	private boolean edit;
	private boolean isDefault;
	private String commandDirectory;

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	/**
	 * Whether the system's open or edit command is used instead of the launcher.
	 */
	public boolean isSystem() {
		return system;
	}

	public void setSystem(boolean system) {
		this.system = system;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	@NotNull
	public ToolLauncher getLauncher() {
		return launcher;
	}

	public String getCommandDirectory() {
		return commandDirectory;
	}

	public void setCommandDirectory(String commandDirectory) {
		this.commandDirectory = commandDirectory;
	}

	/**
	 * True when one of the comma-separated patterns matches the file's name or its whole path.
	 */
	public boolean matches(String normalizedFile) {
		if (pattern == null || normalizedFile == null) {
			return false;
		}
		final String name = normalizedFile.substring(normalizedFile.lastIndexOf('/') + 1);
		for (String part : pattern.split(",")) {
			part = part.trim();
			if (part.isEmpty()) {
				continue;
			}
			final PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + part);
			if (matcher.matches(Paths.get(name)) || part.equals(normalizedFile)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The command as shown to the user.
	 */
	public String getCommand() {
		if (system) {
			return edit ? "System Edit Command" : "System Open Command";
		}
		final String program = launcher.getProgram() != null ? launcher.getProgram() : "";
		final String arguments = launcher.getCommand();
		return arguments == null || arguments.isEmpty() ? program : program + " " + arguments;
	}

	/**
	 * The directory the tool runs in: its own directory, resolved against workingDirectory when
	 * relative, or workingDirectory itself when it has none. System commands run nowhere in
	 * particular.
	 */
	public String getRunIn(String workingDirectory) {
		if (system) {
			return "";
		}
		if (commandDirectory == null || commandDirectory.isEmpty()) {
			return workingDirectory;
		}
		final File directory = new File(commandDirectory);
		if (directory.isAbsolute() || workingDirectory == null) {
			return directory.getPath();
		}
		return new File(workingDirectory, commandDirectory).getPath();
	}

	public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		writer.writeString("pattern", pattern);
		writer.writeBoolean("system", system);
		writer.writeBoolean("edit", edit);
		writer.writeBoolean("default", isDefault);
		writer.writeString("program", launcher.getProgram());
		writer.writeString("command", launcher.getCommand());
		writer.writeString("directory", commandDirectory);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		pattern = reader.readString("pattern", pattern);
		system = reader.readBoolean("system", system);
		edit = reader.readBoolean("edit", edit);
		isDefault = reader.readBoolean("default", isDefault);
		launcher.setProgram(reader.readString("program", launcher.getProgram()));
		launcher.setCommand(reader.readString("command", launcher.getCommand()));
		commandDirectory = reader.readString("directory", commandDirectory);
	}
}

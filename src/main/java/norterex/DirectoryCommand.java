package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The command line that opens a directory, such as a terminal or file manager; "${directory}"
 * in it stands for the directory. Empty while none is configured.
 */
public final class DirectoryCommand implements Persistable {
	private String command = "";

	@NotNull
	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command != null ? command : "";
	}

	public void save(@NotNull SettingsWriter writer) {
		writer.writeString("command", command);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		setCommand(reader.readString("command", command));
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The program an external tool starts and its arguments, in which ${filePath} stands for the file.
 * Stored as a "FileStarter" record.
 */
public final class ToolLauncher implements Persistable {
	private String program;
	private String command = "${filePath}";

	@Nullable
	public String getProgram() {
		return program;
	}

	public void setProgram( @Nullable String program ) {
		this.program = program;
	}

	@Nullable
	public String getCommand() {
		return command;
	}

	public void setCommand( @Nullable String command ) {
		this.command = command;
	}

	public void save( @NotNull SettingsWriter writer ) {
		writer.writeString( "program", program );
		writer.writeString( "command", command );
	}

	public void load( @NotNull SettingsReader reader ) {
		program = reader.readString( "program", program );
		command = reader.readString( "command", command );
	}
}

package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * The program an external tool starts and its arguments, in which ${filePath} stands for the file.
 */
public final class ToolLauncher {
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
}

package norterex;

/**
 * A command-line tool ended with a failing return code. Carries the output it printed.
 */
public class ToolFailedException extends CommandException {
	private final String output;

	public ToolFailedException(String message, String output) {
		super(message);
		this.output = output;
	}

	public String getOutput() {
		return this.output;
	}
}

package norterex;

/**
 * Checked exception that carries only a message.
 */
final class ToolException extends Exception {
	public ToolException(final String msg) {
		super(msg);
	}
}

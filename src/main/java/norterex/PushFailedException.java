package norterex;

/**
 * A push was rejected by the remote, such as a non-fast-forward update.
 */
public class PushFailedException extends ToolFailedException {
	public PushFailedException(String message, String output) {
		super(message, output);
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Error mapper for git commands whose subclasses give their own messages for return codes, ignore
 * known harmless error lines or recognize a rejected push.
 */
class OutputHandler extends ErrorMapper {
	private boolean rejected;

	OutputHandler(@NotNull CommandOutputListener listener, ProgressPrefixMatcher... matchers) {
		super(listener, matchers);
	}

	public void onInfo(@NotNull String line) {
		rejected |= isRejected(line);
		super.onInfo(line);
	}

	/**
	 * An ignored error line is passed on as info and is not part of the error message.
	 */
	public void onWarning(@NotNull String line) {
		rejected |= isRejected(line);
		if (isIgnoredError(line)) {
			super.onInfo(line);
			return;
		}
		super.onWarning(line);
	}

	/**
	 * The message for a failing return code; by default the error output, or null.
	 */
	@Nullable
	public String getErrorMessage(int returnCode) {
		return super.messageFor(returnCode);
	}

	@Nullable
	@Override
	public final String messageFor(int returnCode) {
		return getErrorMessage(returnCode);
	}

	/**
	 * A failure after a rejected line is a PushFailedException.
	 */
	@NotNull
	@Override
	public ToolFailedException failure(@NotNull String message) {
		return rejected ? new PushFailedException(message, output()) : super.failure(message);
	}

	/**
	 * Whether the line tells that the remote rejected a pushed ref.
	 */
	protected boolean isRejected(String line) {
		return false;
	}

	/**
	 * Whether the error line is expected and not an error of the command.
	 */
	protected boolean isIgnoredError(String line) {
		return false;
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Passes a command's output on to a listener and keeps it, so that a failing return code can be
 * reported with the error lines the command printed. Progress lines that one of the matchers
 * recognizes only move progress and are neither passed on nor kept.
 */
public class ErrorMapper implements CommandOutputListener {
	private final CommandOutputListener listener;
	private final ProgressPrefixMatcher[] matchers;
	private final StringBuilder output = new StringBuilder();
	private final StringBuilder errors = new StringBuilder();

	public ErrorMapper(@NotNull CommandOutputListener listener, ProgressPrefixMatcher... matchers) {
		this.listener = listener;
		this.matchers = matchers;
	}

	public void onInfo(@NotNull String line) {
		if (isProgress(line)) {
			return;
		}
		append(this.output, line);
		this.listener.onInfo(line);
	}

	public void onWarning(@NotNull String line) {
		if (isProgress(line)) {
			return;
		}
		append(this.output, line);
		append(this.errors, line);
		this.listener.onWarning(line);
	}

	/**
	 * The message for a failing return code: the error output, or null when there was none.
	 */
	@Nullable
	public String messageFor(int returnCode) {
		return this.errors.length() > 0 ? this.errors.toString() : null;
	}

	/**
	 * The exception for a failing return code, carrying the output.
	 */
	@NotNull
	public ToolFailedException failure(@NotNull String message) {
		return new ToolFailedException(message, output());
	}

	/**
	 * Everything the command printed, progress lines excepted.
	 */
	@NotNull
	public String output() {
		return this.output.toString();
	}

	private boolean isProgress(String line) {
		for (ProgressPrefixMatcher matcher : this.matchers) {
			if (matcher.process(line)) {
				return true;
			}
		}
		return false;
	}

	private static void append(StringBuilder builder, String line) {
		if (builder.length() > 0) {
			builder.append('\n');
		}
		builder.append(line);
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Status listener for git commands that print progress. A progress line that one of the matchers
 * recognizes moves its progress and is reported once per new text from formatLine; every other
 * line goes on to the listener unchanged.
 */
class ProgressLineHandlerBase implements CommandOutputListener {
	@NotNull
	private final CommandOutputListener listener;
	@NotNull
	private final ProgressPrefixMatcher[] matchers;
	private String label;
	private String suffix;
	private String lastReported;

	ProgressLineHandlerBase(@NotNull CommandOutputListener listener, @NotNull ProgressPrefixMatcher... matchers) {
		this.listener = listener;
		this.matchers = matchers;
	}

	public void onInfo(@NotNull String line) {
		if (!handleProgress(line)) {
			listener.onInfo(line);
		}
	}

	public void onWarning(@NotNull String line) {
		if (!handleProgress(line)) {
			listener.onWarning(line);
		}
	}

	/**
	 * The text reported for a progress line of the matcher at prefixIndex: the line's text before
	 * its first colon.
	 */
	@Nullable
	public String formatLine(int prefixIndex) {
		return label;
	}

	/**
	 * The current progress line's text after its first colon, or null if it has none.
	 */
	@Nullable
	protected final String getSuffix() {
		return suffix;
	}

	private boolean handleProgress(String line) {
		for (int i = 0; i < matchers.length; i++) {
			if (matchers[i].process(line)) {
				int colon = line.indexOf(':');
				label = colon >= 0 ? line.substring(0, colon).trim() : line.trim();
				suffix = colon >= 0 && colon + 1 < line.length() ? line.substring(colon + 1).trim() : null;
				String text = formatLine(i);
				if (text != null && !text.equals(lastReported)) {
					lastReported = text;
					listener.onInfo(text);
				}
				return true;
			}
		}
		return false;
	}
}

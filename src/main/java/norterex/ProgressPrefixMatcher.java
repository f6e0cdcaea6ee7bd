package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Recognizes git's progress lines that start with one of the prefixes, such as
 * "Receiving objects:  45% (450/1000)", and reports their percentage to the sink, scaled into the
 * slice from..to of the sink's 0..1 range.
 */
public final class ProgressPrefixMatcher {

	private final Sink sink;
	private final double from;
	private final double to;
	private final String[] prefixes;

	public ProgressPrefixMatcher(@NotNull Sink sink, double from, double to, @NotNull String... prefixes) {
		this.sink = sink;
		this.from = from;
		this.to = to;
		this.prefixes = prefixes;
	}

	/**
	 * The index of the prefix the line starts with, or -1.
	 */
	public int indexOf(String line) {
		for (int i = 0; i < prefixes.length; i++) {
			if (line.startsWith(prefixes[i])) {
				return i;
			}
		}
		return -1;
	}

	public boolean matches(String line) {
		return indexOf(line) >= 0;
	}

	/**
	 * Reports the line's percentage if it is one of this matcher's lines.
	 *
	 * @return whether the line is one of this matcher's lines
	 */
	public boolean process(String line) {
		final int index = indexOf(line);
		if (index < 0) {
			return false;
		}
		final String rest = line.substring(prefixes[index].length());
		final int percent = rest.indexOf('%');
		if (percent > 0) {
			int start = percent;
			while (start > 0 && Character.isDigit(rest.charAt(start - 1))) {
				start--;
			}
			if (start < percent) {
				final double fraction = Integer.parseInt(rest.substring(start, percent)) / 100.0;
				sink.writeNumber(from + (to - from) * Math.min(1.0, fraction));
			}
		}
		return true;
	}
}

/*
 * Holds a line separator as an immutable value; equality and hash code follow that string alone,
 * and toString names the three common separators.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * How a text is written back: the line separator it uses.
 */
public final class WriteOptions {
	private final String lineSeparator;

	@NotNull
	public static WriteOptions forLineSeparator(@NotNull String lineSeparator) {
		return new WriteOptions(lineSeparator);
	}

	private WriteOptions(@NotNull String lineSeparator) {
		this.lineSeparator = lineSeparator;
	}

	@NotNull
	public String getLineSeparator() {
		return lineSeparator;
	}

	public boolean equals(Object obj) {
		return obj instanceof WriteOptions && lineSeparator.equals(((WriteOptions) obj).lineSeparator);
	}

	public int hashCode() {
		return lineSeparator.hashCode();
	}

	public String toString() {
		// E.g. "\r\n" gives "CRLF" and "\n" gives "LF"; any other separator is returned unchanged.
		return "\r\n".equals(lineSeparator) ? "CRLF" : "\n".equals(lineSeparator) ? "LF" : "\r".equals(lineSeparator) ? "CR" : lineSeparator;
	}
}

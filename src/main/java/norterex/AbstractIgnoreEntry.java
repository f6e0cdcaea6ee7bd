package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One line of an ignore or attributes file: its text and the pattern compiled from it. A line
 * without a pattern, such as a comment or a blank line, has the EMPTY pattern.
 */
public abstract class AbstractIgnoreEntry {
	@NotNull
	private String text = "";
	@NotNull
	protected IgnorePattern pattern = IgnorePattern.EMPTY;

	/**
	 * The pattern the line's text stands for.
	 */
	@NotNull
	protected abstract IgnorePattern compile(@NotNull String text);

	/**
	 * Writes the text anew from the line's current content.
	 */
	public abstract void refresh();

	public void setText(@NotNull String text) {
		this.text = text;
		this.pattern = compile(text);
	}

	@NotNull
	public String getText() {
		return this.text;
	}

	@NotNull
	public IgnorePattern getPattern() {
		return this.pattern;
	}

	public boolean hasPattern() {
		return this.pattern.isNonEmpty();
	}

	/**
	 * The line's text in the file's encoding, without the line break.
	 */
	public byte[] encodeWith(@NotNull Codec codec) {
		return codec.encode(this.text);
	}

	@Override
	public String toString() {
		return this.text;
	}
}

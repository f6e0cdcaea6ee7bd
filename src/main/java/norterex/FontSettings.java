/*
 * Immutable font value: family, size and antialiasing flag are final, set once in the constructor
 * and only read through getters.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Font of a text editor.
 */
public final class FontSettings {
	@NotNull
	private final String family;
	private final int size;
	private final boolean antialiased;

	public FontSettings(@NotNull String family, int size, boolean antialiased) {
		this.family = family;
		this.size = size;
		this.antialiased = antialiased;
	}

	@NotNull
	public String getFamily() {
		return family;
	}

	public int getSize() {
		return size;
	}

	public boolean isAntialiased() {
		return antialiased;
	}
}

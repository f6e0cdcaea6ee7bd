package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * A commit message split in two parts; the second part may be null.
 */
public final class MessageParts {
	private final String first;
	@Nullable
	private final String second;

	public MessageParts(String first, @Nullable String second) {
		this.first = first;
		this.second = second;
	}

	public String getFirst() {
		return this.first;
	}

	@Nullable
	public String getSecond() {
		return this.second;
	}
}

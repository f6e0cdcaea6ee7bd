package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The line endings chosen for one save, offered as the starting point of the next one.
 */
final class WriteOptionsResult implements ResultCallback {
	@NotNull
	private final WriteOptions options;

	WriteOptionsResult(@NotNull WriteOptions options) {
		this.options = options;
	}

	@NotNull
	public WriteOptions getLineEndings() {
		return options;
	}
}

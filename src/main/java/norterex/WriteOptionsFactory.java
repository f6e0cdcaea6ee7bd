package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Chooses the line endings for a save: given options win, then those of the previous save, then
 * those of the first source that has any.
 */
final class WriteOptionsFactory {
	private WriteOptionsFactory() {
	}

	@NotNull
	public static WriteOptions create(@Nullable WriteOptions options, @Nullable ParentWindow parent,
	                                  @Nullable ResultCallback previous, @NotNull ResultCallback... sources) {
		if (options != null) {
			return options;
		}
		if (previous != null && previous.getLineEndings() != null) {
			return previous.getLineEndings();
		}
		for (ResultCallback source : sources) {
			if (source != null && source.getLineEndings() != null) {
				return source.getLineEndings();
			}
		}
		return WriteOptions.forLineSeparator(System.lineSeparator());
	}
}

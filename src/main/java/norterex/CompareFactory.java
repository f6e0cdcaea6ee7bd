package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Opens a compare of two file sources; the codecs for the sides come from the same factory.
 */
public interface CompareFactory extends CodecFactory {
	/**
	 * The returned job shows the compare on the event thread.
	 */
	@NotNull
	JobResult createFileCompare(@NotNull FileSource left, @NotNull FileSource right, @NotNull String title, ParentWindow parent);
}

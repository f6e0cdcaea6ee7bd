package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * One side of a file compare: its title, content, text codec and, for a side that can be saved,
 * its exporter.
 */
public interface FileSide {
	String getPath();

	/**
	 * Null when the side has no readable content.
	 */
	@Nullable
	ContentStream getContent();

	TextFileCodec getSettings();

	/**
	 * Null for a side that cannot be saved.
	 */
	@Nullable
	Exporter getExporter();
}

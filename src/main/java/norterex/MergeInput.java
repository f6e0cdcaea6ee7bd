package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The files of a three-way merge and how to decode each of them.
 */
public interface MergeInput {
	@NotNull
	File getLeftFile();

	@NotNull
	File getRightFile();

	@NotNull
	File getMergedFile();

	/**
	 * Extra lines for the merge's line handler; null when there is none.
	 */
	@Nullable
	File getHandlerFile();

	@NotNull
	ReaderFactory getLeftOptions();

	@NotNull
	ReaderFactory getRightOptions();

	@NotNull
	ReaderFactory getMergedOptions();

	/**
	 * Decodes the handler file.
	 */
	@NotNull
	ReaderFactory getDecoder();
}

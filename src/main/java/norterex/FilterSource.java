package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the filter of the files an editor window offers to open.
 */
public interface FilterSource {
	@NotNull
	FileFilter getFileFilter();
}

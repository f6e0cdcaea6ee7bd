package norterex;

import java.io.File;

import org.jetbrains.annotations.Nullable;

/**
 * Lets the user choose a file.
 */
public interface FileChooserComponent {
	/**
	 * Shows the chooser over the window, starting at the given file; null when cancelled.
	 */
	@Nullable
	File choose(ParentWindow parent, @Nullable File initial);
}

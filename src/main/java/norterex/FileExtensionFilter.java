package norterex;

import java.io.File;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Shows directories and the files matching one pattern such as "*.p12" in a file chooser.
 */
public final class FileExtensionFilter extends javax.swing.filechooser.FileFilter {
	@NotNull
	private final String description;
	@NotNull
	private final String suffix;

	public FileExtensionFilter(@NotNull String description, @NotNull String pattern) {
		this.description = description;
		// "*.p12" matches every name ending in ".p12", case-insensitively.
		this.suffix = (pattern.startsWith("*") ? pattern.substring(1) : pattern).toLowerCase(Locale.ENGLISH);
	}

	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase(Locale.ENGLISH).endsWith(suffix);
	}

	public String getDescription() {
		return description;
	}
}

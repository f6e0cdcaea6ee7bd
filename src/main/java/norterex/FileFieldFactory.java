package norterex;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates the choosers behind file fields.
 */
public final class FileFieldFactory {
	private FileFieldFactory() {
	}

	/**
	 * Whether directories are chosen with Swing's file chooser rather than the application's
	 * own directory dialog; system property "q.swingFileChooser", on by default.
	 */
	public static boolean useSwingChooser() {
		return !"false".equals(System.getProperty("q.swingFileChooser"));
	}

	/**
	 * A chooser for one file, showing only files the filter accepts, if one is given.
	 */
	@NotNull
	public static FileChooserComponent create(@Nullable final FileFilter filter, @Nullable final FileChooserSettings settings,
			@Nullable final String title) {
		return new FileChooserComponent() {
			@Nullable
			public File choose(ParentWindow parent, @Nullable File initial) {
				JFileChooser chooser = new JFileChooser();
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				chooser.setMultiSelectionEnabled(false);
				if (filter != null) {
					chooser.setFileFilter(filter);
				}
				if (initial != null) {
					if (initial.isDirectory()) {
						chooser.setCurrentDirectory(initial);
					}
					else {
						chooser.setSelectedFile(initial);
					}
				}
				else if (settings != null && settings.getDirectory() != null) {
					chooser.setCurrentDirectory(settings.getDirectory());
				}
				String dialogTitle = title != null ? title : CommonTexts.getChooserTitle();
				if (!Dialogs.showFileChooser(chooser, dialogTitle, parent)) {
					return null;
				}
				File file = chooser.getSelectedFile();
				if (settings != null && file != null && file.getParentFile() != null) {
					settings.setDirectory(file.getParentFile());
				}
				return file;
			}
		};
	}
}

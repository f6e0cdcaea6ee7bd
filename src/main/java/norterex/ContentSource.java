package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Editor kit of a plain file editor: no block colours, with the editor settings and the filters
 * of the files it may open.
 */
public final class ContentSource extends EditorContentKit {
	@NotNull
	private final Object settings;
	@NotNull
	private final FileFilter fileFilter;
	@NotNull
	private final FilterSource filterSource;

	public ContentSource(@NotNull Object settings, @NotNull FileFilter fileFilter, @NotNull FilterSource filterSource) {
		super(null);
		this.settings = settings;
		this.fileFilter = fileFilter;
		this.filterSource = filterSource;
	}

	@NotNull
	public Object getSettings() {
		return settings;
	}

	/**
	 * Whether a file of this simple name may be opened in the editor.
	 */
	public boolean accepts(@NotNull String simpleName) {
		return fileFilter.accepts(simpleName) && filterSource.getFileFilter().accepts(simpleName);
	}
}

package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Behaviour of an editor that depends on its content, such as the colours of diff blocks.
 */
public class EditorContentKit {
	@Nullable
	private final ColorProvider colorProvider;

	public EditorContentKit(@Nullable ColorProvider colorProvider) {
		this.colorProvider = colorProvider;
	}

	/**
	 * Null for content without coloured blocks.
	 */
	@Nullable
	public ColorProvider getColorProvider() {
		return colorProvider;
	}
}

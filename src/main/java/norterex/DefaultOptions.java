package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * How SettingsIO reads a settings file.
 */
public final class DefaultOptions {
	private final boolean rootRequired;

	/**
	 * A file whose top record is of an obsolete type is an error.
	 */
	@NotNull
	public static DefaultOptions create() {
		return new DefaultOptions( true );
	}

	private DefaultOptions( boolean rootRequired ) {
		this.rootRequired = rootRequired;
	}

	public boolean isRootRequired() {
		return rootRequired;
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds a settings object for a view or dialog, either the object itself or a working copy
 * whose changes reach the original only if the holder's owner applies them.
 */
public final class PresenterHolder {
	@Nullable
	private Object value;

	public PresenterHolder(@NotNull Object value) {
		this.value = value;
	}

	/**
	 * Holds a working copy of the settings, made by storing and reading them with the registry.
	 */
	public PresenterHolder(@NotNull Persistable settings, @NotNull MapHolder registry) {
		String name = (String) registry.rightMap().get(settings.getClass());
		Assert.isTrue(name != null, "settings type not registered: " + settings.getClass().getName());
		try {
			this.value = SettingsReader.readRoot(SettingsWriter.writeRoot(settings, name, registry), registry);
		}
		catch (SettingsLoadException ex) {
			throw new UnexpectedStateException(ex);
		}
	}

	/**
	 * The held object, or null once cleared.
	 */
	@Nullable
	public Object get() {
		return value;
	}

	/**
	 * Releases the held object.
	 */
	public void clear() {
		value = null;
	}
}

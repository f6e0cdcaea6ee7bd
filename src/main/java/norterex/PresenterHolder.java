package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds a settings object for a view or dialog; the dialog's pages read from it and write their
 * values into it, so they reach the settings the owner then saves.
 */
public final class PresenterHolder {
	@Nullable
	private Object value;

	public PresenterHolder(@NotNull Object value) {
		this.value = value;
	}

	/**
	 * Holds settings of a type the registry stores.
	 */
	public PresenterHolder(@NotNull Persistable settings, @NotNull MapHolder registry) {
		Assert.isTrue(registry.rightMap().get(settings.getClass()) != null, "settings type not registered: " + settings.getClass().getName());
		this.value = settings;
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

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Receives a license file that was read and verified.
 */
public interface LoadHandler {
	void onLoaded(@NotNull SettingsLoader loader);
}

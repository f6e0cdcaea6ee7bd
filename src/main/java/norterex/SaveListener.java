package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the result of each save of a file document.
 */
public interface SaveListener {
	void onSaved(@NotNull File file);

	void onSaveFailed(@NotNull File file, @NotNull IOException e);
}

/*
 * Callbacks that a SaveRunner uses to write or skip each side and to end a save.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface SaveCallback {

  void saveLeftTo(@NotNull File file) throws IOException;

  void cancelLeft();

  void saveRightTo(@NotNull File file) throws IOException;

  void finish();

}

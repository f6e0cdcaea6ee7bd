/*
 * Callback for one file change, flagging whether the file is a directory and whether it was
 * removed.
 */
package norterex;

import java.io.File;

public interface FileChangeListener {
  void onFileChanged(File file, boolean directory, boolean removed);
}

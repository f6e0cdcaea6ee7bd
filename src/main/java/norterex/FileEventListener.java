/*
 * Same change callback as FileChangeListener, plus a separate notification that a file was
 * updated.
 */
package norterex;

import java.io.File;

public interface FileEventListener {
  void onFileChanged(File file, boolean directory, boolean removed);
  
  void onFileUpdated(File file);
}

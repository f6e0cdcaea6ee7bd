/*
 * Registry that is told about file additions and removals and lets FileEventListener instances
 * register and unregister.
 */
package norterex;

import java.io.File;

public interface FileListenerRegistry {
  void notifyFileAdded(File file);
  
  void notifyFileRemoved(File file);
  
  void addListener(FileEventListener listener);
  
  void removeListener(FileEventListener listener);
}

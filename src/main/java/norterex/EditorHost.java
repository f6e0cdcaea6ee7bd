/*
 * Callbacks a hosting view supplies for save results, file name and dirty-state display.
 */
package norterex;

public interface EditorHost {
  SaveListener getDocument();

  FileCache getCaretInfo();

  void setFileName(String fileName);

  void setDirty(boolean modified);
}

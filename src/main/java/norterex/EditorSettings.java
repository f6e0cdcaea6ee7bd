/*
 * Holds editor-related preferences: a registry of external editor tools, a lazily created
 * directory command and a cap on how many files are opened at once. It writes and reads them under
 * fixed keys through SettingsWriter and SettingsReader. Instances come only from the two static
 * factories.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class EditorSettings implements Persistable {

  public static Persistable createDefault() {
    return new EditorSettings();
  }

  /**
   * Unlike createDefault, this fills the tool registry with its default tools before returning.
   */
  public static EditorSettings createInitialized() {
    EditorSettings editorSettings = new EditorSettings();
    editorSettings.editors.addDefaultTools();
    return editorSettings;
  }

  private final ExternalToolRegistry editors = new ExternalToolRegistry();

  private DirectoryCommand directoryCommand;

  private int maxOpenFiles = 10;

  private EditorSettings() {
  }

  public ExternalToolRegistry getEditors() {
    return editors;
  }

  public DirectoryCommand getDirectoryCommand() {
    // The command is created on first access, so save and load never hand a null command to the
    // writer or reader.
    if (directoryCommand == null) {
      directoryCommand = new DirectoryCommand();
    }

    return directoryCommand;
  }

  public ExternalTool getEditor(String id) {
    return editors.findTool(id);
  }

  public int getMaxOpenFiles() {
    return maxOpenFiles;
  }

  public void setMaxOpenFiles(int maxOpenFiles) {
    this.maxOpenFiles = Ranges.clamp(1, maxOpenFiles, 100);
  }

  public void save(@NotNull SettingsWriter settingsWriter) throws SettingsLoadException {
    settingsWriter.writeList("editorList", editors.getTools());
    settingsWriter.writeObject("directoryCommand", getDirectoryCommand());
    settingsWriter.writeInt("maximumNumberOfFilesToOpenAtOnce", maxOpenFiles);
  }

  public void load(@NotNull SettingsReader settingsReader) throws SettingsLoadException {
    // Load fills the existing tool list and passes the current command and limit as second
    // arguments. The limit goes through setMaxOpenFiles, so it gets the same Ranges.clamp call
    // with 1 and 100 as a direct set.
    settingsReader.readInto("editorList", editors.getTools());
    directoryCommand = (DirectoryCommand)settingsReader.readObject("directoryCommand", getDirectoryCommand());
    setMaxOpenFiles(settingsReader.readInt("maximumNumberOfFilesToOpenAtOnce", maxOpenFiles));
  }
}

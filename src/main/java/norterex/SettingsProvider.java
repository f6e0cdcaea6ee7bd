/*
 * Supplies the editor settings and a TaskExecutor from getCredentialStore.
 */
package norterex;

public interface SettingsProvider {
  EditorSettings getEditorSettings();

  TaskExecutor getCredentialStore();
}

/*
 * Creates an empty ProjectUiSettings for each "ProjectUiSettings" record the settings reader
 * meets.
 */
package norterex;

final class ProjectUiSettingsFactory implements RecordFactory {
    public Persistable create() {
        return new ProjectUiSettings();
    }
}

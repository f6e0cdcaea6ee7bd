/*
 * Record factory that returns a new ProjectSettings holding the field defaults.
 */
package norterex;

final class ProjectDefaultSettingsProvider implements RecordFactory {
    @Override
    public Persistable create() {
        return new ProjectSettings();
    }
}

/*
 * Record factory that supplies a fresh ProjectSettings holding its field defaults.
 */
package norterex;

final class ConfigDefaultsProvider implements RecordFactory {
    @Override
    public Persistable create() {
        return new ProjectSettings();
    }
}

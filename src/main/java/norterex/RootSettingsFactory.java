/*
 * Creates an empty RootSettingsRegistry each time the settings reader needs a "RootSettingsSet"
 * record.
 */
package norterex;

final class RootSettingsFactory implements RecordFactory {
    public Persistable create() {
        return new RootSettingsRegistry();
    }
}

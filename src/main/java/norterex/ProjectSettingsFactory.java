package norterex;

/**
 * Supplies a default PerProjectSettings for the settings reader to fill.
 */
final class ProjectSettingsFactory implements RecordFactory {

    public Persistable create() {
        return new PerProjectSettings();
    }
}

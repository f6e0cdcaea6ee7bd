package norterex;

/**
 * Supplies a default ProjectSettings2 for the settings reader to fill.
 */
final class ProjectSettingsFactory implements RecordFactory {

    public Persistable create() {
        return new ProjectSettings2();
    }
}

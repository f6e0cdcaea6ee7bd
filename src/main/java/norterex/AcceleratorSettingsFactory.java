/*
 * Creates a default AcceleratorSettings bound to the stored project whenever the AllAccelerators
 * type needs a new record.
 */
package norterex;

final class AcceleratorSettingsFactory implements RecordFactory {
    final ProjectActions project;

    AcceleratorSettingsFactory(ProjectActions project) {
        this.project = project;
    }

    public Persistable create() {
        return new AcceleratorSettings(this.project);
    }
}

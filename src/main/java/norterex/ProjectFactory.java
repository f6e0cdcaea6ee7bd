/*
 * Creates a new Project bound to the given PreferencesStore each time the settings reader needs a
 * "Project" record.
 */
package norterex;

final class ProjectFactory implements RecordFactory {
    final PreferencesStore preferences;

    ProjectFactory(PreferencesStore preferences) {
        this.preferences = preferences;
    }

    public Persistable create() {
        return new Project(this.preferences);
    }
}

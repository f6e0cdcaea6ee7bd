/*
 * Returns the same PreferencesStore on every call instead of a new object, so a "Projects" record
 * is read into that store.
 */
package norterex;

final class ProjectsFactory implements RecordFactory {
    final PreferencesStore preferences;

    ProjectsFactory(PreferencesStore preferences) {
        this.preferences = preferences;
    }

    public Persistable create() {
        return this.preferences;
    }
}

/*
 * Creates a ViewSettings holding its default flags for each "ViewFilter" record the settings
 * reader needs.
 */
package norterex;

final class ViewFilterFactory implements RecordFactory {
    ViewFilterFactory() {
    }

    public Persistable create() {
        return new ViewSettings();
    }
}

/*
 * Creates a fresh, empty DockingLayout record each time create is called.
 */
package norterex;

final class DockingLayoutFactory implements RecordFactory {

    public Persistable create() {
        return new DockingLayout();
    }
}

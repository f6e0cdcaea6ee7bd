/*
 * Creates a fresh, empty DockingLayouts record each time create is called.
 */
package norterex;

final class DockingLayoutsFactory implements RecordFactory {

    public Persistable create() {
        return new DockingLayouts();
    }
}

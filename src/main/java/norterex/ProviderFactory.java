/*
 * RecordFactory that returns a new DefaultViewer on each create call.
 */
package norterex;

final class ProviderFactory implements RecordFactory {

    @Override
    public Persistable create() {
        return new DefaultViewer();
    }
}

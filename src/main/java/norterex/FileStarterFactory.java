package norterex;

/**
 * Creates a new, empty FileStarterData for each record read.
 */
final class FileStarterFactory implements RecordFactory
{
    public Persistable create()
    {
        return new FileStarterData();
    }
}

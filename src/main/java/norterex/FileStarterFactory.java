package norterex;

/**
 * Creates a new, empty ToolLauncher for each record read.
 */
final class FileStarterFactory implements RecordFactory
{
    public Persistable create()
    {
        return new ToolLauncher();
    }
}

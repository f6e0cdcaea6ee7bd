package norterex;

/**
 * Creates a new, empty ExternalTool for each record read.
 */
final class EditorFactory implements RecordFactory
{
    public Persistable create()
    {
        return new ExternalTool();
    }
}

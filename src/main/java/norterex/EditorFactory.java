package norterex;

/**
 * Creates a new, empty EditorData for each record read.
 */
final class EditorFactory implements RecordFactory
{
    public Persistable create()
    {
        return new EditorData();
    }
}

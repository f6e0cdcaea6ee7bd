/*
 * A NodeHandler that ignores every call. getRevision gives TreeEntry.NULL_ENTRY, getPath and
 * getConflict give null, resolve gives this instance and getChild gives NodeHandler.EMPTY.
 */
package norterex;

final class NoOpNodeHandler implements NodeHandler
{
    public void close()
    {

    }

    public void open()
    {

    }

    public void start()
    {

    }

    public NodeHandler resolve()
    {
        return this;
    }

    public void setPath(String path)
    {

    }

    public String getPath()
    {
        return null;
    }

    public void setRevision(TreeEntry entry)
    {

    }

    public void flush()
    {

    }

    public void setProperty(String name, String value)
    {
    }

    public TreeEntry getRevision()
    {
        return TreeEntry.NULL_ENTRY;
    }

    public CommitHash getConflict()
    {
        return null;
    }

    public void stop()
    {

    }

    public NodeHandler getChild()
    {
        return NodeHandler.EMPTY;
    }
}

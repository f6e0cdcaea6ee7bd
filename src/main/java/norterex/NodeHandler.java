/*
 * Per-node callbacks used while walking trees. EMPTY is one shared NoOpNodeHandler, so every use
 * of it refers to the same object.
 */
package norterex;

public interface NodeHandler
{
    NodeHandler EMPTY = new NoOpNodeHandler();

    void open();

    void setRevision(TreeEntry entry);

    void flush();

    void setProperty(String name, String value);

    CommitHash getConflict();

    void setPath(String path);

    String getPath();

    void start();

    void close();

    NodeHandler resolve();

    TreeEntry getRevision();

    void stop();

    NodeHandler getChild();
}

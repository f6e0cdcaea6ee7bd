/*
 * A comparable file or directory entry that can replay itself onto an SvnEditor, optionally with a
 * revision or name.
 */
package norterex;

public interface EntryNode extends Comparable {

    public String getName();

    public boolean isDirectory();

    public boolean isFile();

    public void replayWithRevision(SvnEditor editor, long revision);

    public void replay(SvnEditor editor);

    public void replayWithName(SvnEditor editor, String string);
}

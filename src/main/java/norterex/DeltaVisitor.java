/*
 * Decides how an SvnEditor is driven for each EntryNode when directories and files are added,
 * opened and closed. In the shared instances, nonRecursive returns false and recursive returns
 * true from the add and open methods. noop holds a ReplayVisitor, which lets nodes replay
 * themselves.
 */
package norterex;

public interface DeltaVisitor {
    public static final DeltaVisitor nonRecursive = new NonRecursiveVisitor();
    public static final DeltaVisitor recursive = new RecursiveVisitor();
    public static final DeltaVisitor noop = new ReplayVisitor();

    public boolean addDir(SvnEditor editor, EntryNode node, String s, long l);

    public boolean openDir(SvnEditor editor, EntryNode node, long l1);

    public void closeDir(SvnEditor editor, EntryNode node);

    public boolean addFile(SvnEditor editor, EntryNode node, String s, long l);

    public boolean openFile(SvnEditor editor, EntryNode node, long l);

    public void closeFile(SvnEditor editor, EntryNode node, String s);
}

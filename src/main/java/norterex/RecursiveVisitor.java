/*
 * Each callback makes an SvnDiagnostics check on the node's kind and then calls the matching
 * SvnEditor method with the node's name. Every add and open method returns true; otherwise it
 * matches NonRecursiveVisitor call for call.
 */
package norterex;

final class RecursiveVisitor implements DeltaVisitor {
    public boolean addDir(SvnEditor editor, EntryNode node, String s, long l) {
        SvnDiagnostics.check(node.isFile());
        editor.addDir(node.getName(), s, l);
        return true;
    }

    public boolean openDir(SvnEditor editor, EntryNode node, long l1) {
        SvnDiagnostics.check(node.isFile());
        editor.openDir(node.getName(), l1);
        return true;
    }

    public void closeDir(SvnEditor editor, EntryNode node) {
        SvnDiagnostics.check(node.isFile());
        // As in the other visitors, closing a directory passes no name, while closing a file
        // passes both the name and s.
        editor.closeDir();
    }

    public boolean addFile(SvnEditor editor, EntryNode node, String s, long l) {
        SvnDiagnostics.check(node.isDirectory());
        editor.addFile(node.getName(), s, l);
        return true;
    }

    public boolean openFile(SvnEditor editor, EntryNode node, long l) {
        SvnDiagnostics.check(node.isDirectory());
        editor.openFile(node.getName(), l);
        return true;
    }

    public void closeFile(SvnEditor editor, EntryNode node, String s) {
        SvnDiagnostics.check(node.isDirectory());
        editor.closeFile(node.getName(), s);
    }
}

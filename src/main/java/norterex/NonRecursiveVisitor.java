/*
 * Calls the editor directly: each callback makes an SvnDiagnostics check on the node's kind, then
 * calls the matching SvnEditor method with the node's name and the given arguments. Every add and
 * open method returns false, which is the only difference from RecursiveVisitor.
 */
package norterex;

final class NonRecursiveVisitor implements DeltaVisitor {

    public boolean addDir(SvnEditor editor, EntryNode node, String s, long l) {
        SvnDiagnostics.check(node.isFile());
        editor.addDir(node.getName(), s, l);
        return false;
    }

    public boolean openDir(SvnEditor editor, EntryNode node, long l1) {
        SvnDiagnostics.check(node.isFile());
        editor.openDir(node.getName(), l1);
        return false;
    }

    public void closeDir(SvnEditor editor, EntryNode node) {
        SvnDiagnostics.check(node.isFile());
        // closeDir passes no name; the node is used only for the kind check.
        editor.closeDir();
    }

    public boolean addFile(SvnEditor editor, EntryNode node, String s, long l) {
        SvnDiagnostics.check(node.isDirectory());
        editor.addFile(node.getName(), s, l);
        return false;
    }

    public boolean openFile(SvnEditor editor, EntryNode node, long l) {
        SvnDiagnostics.check(node.isDirectory());
        editor.openFile(node.getName(), l);
        return false;
    }

    public void closeFile(SvnEditor editor, EntryNode node, String s) {
        SvnDiagnostics.check(node.isDirectory());
        // Closing a file passes both the node's name and s through.
        editor.closeFile(node.getName(), s);
    }
}

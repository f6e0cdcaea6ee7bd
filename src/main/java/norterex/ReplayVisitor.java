/*
 * Hands every callback back to the node instead of calling the editor itself: add and open become
 * replayWithRevision, and close becomes replayWithName. Each add and open method returns true.
 */
package norterex;

final class ReplayVisitor implements DeltaVisitor {
    // lets the node replay itself onto the editor
    public boolean addDir(SvnEditor editor, EntryNode node, String s, long l) {
        SvnDiagnostics.check(node.isFile());
        // Added entries replay with revision -1, and the s and l arguments go unused; the open
        // methods pass their revision through.
        node.replayWithRevision(editor, -1);
        return true;
    }

    public boolean openDir(SvnEditor editor, EntryNode node, long l1) {
        SvnDiagnostics.check(node.isFile());
        node.replayWithRevision(editor, l1);
        return true;
    }

    public void closeDir(SvnEditor editor, EntryNode node) {
        SvnDiagnostics.check(node.isFile());
        // Directories close with a null name, and files close with the given s.
        node.replayWithName(editor, null);
    }

    public boolean addFile(SvnEditor editor, EntryNode node, String s, long l) {
        SvnDiagnostics.check(node.isDirectory());
        node.replayWithRevision(editor, -1);
        return true;
    }

    public boolean openFile(SvnEditor editor, EntryNode node, long l) {
        SvnDiagnostics.check(node.isDirectory());
        node.replayWithRevision(editor, l);
        return true;
    }

    public void closeFile(SvnEditor editor, EntryNode node, String s) {
        SvnDiagnostics.check(node.isDirectory());
        node.replayWithName(editor, s);
    }
}

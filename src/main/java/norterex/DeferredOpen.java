/*
 * Records a single openFile or openDir call, with its path and base revision, so that it can be
 * replayed later onto an SvnEditor.
 */
package norterex;

class DeferredOpen {
    private final boolean isFile;
    private final String path;
    private final long revision;

    public DeferredOpen(boolean isFile, String path, long revision) {
        this.isFile = isFile;
        this.path = path;
        this.revision = revision;
    }

    public void replay(SvnEditor editor) {
        if (isFile)
            editor.openFile(path, revision);
        else
            editor.openDir(path, revision);
    }
}

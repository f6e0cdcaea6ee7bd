/*
 * Describes one changed path at one revision: an SVN log action letter, a flag that selects file
 * or directory editor calls, and an optional copy source that can later be cancelled.
 * replayWithRevision drives an SvnEditor to delete, add or open the path. replayWithName then
 * closes it, skipping deleted entries, for which nothing was opened. Entries sort by path name
 * through compareEntries.
 */
package norterex;

import org.tmatesoft.svn.core.SVNLogEntryPath;

public class ChangedEntry implements EntryNode {
    private final String path;
    private final long revision;
    /**
     * Compared against the SVNLogEntryPath TYPE_ADDED, TYPE_REPLACED and TYPE_DELETED constants.
     */
    private final char action;
    private boolean file;
    private boolean added;
    /**
     * Hides the copy source from getCopyFromPath, getCopyFromRevision and isCopied, while
     * getRawCopyFromPath and hasCopyFromPath still report it.
     */
    private boolean copyCancelled;
    private String copyFromPath;
    private long copyFromRevision;

    /**
     * Leaves copyFromPath null and copyFromRevision at 0.
     */
    public ChangedEntry(String path, long revision, char action, boolean file) {
        this.path = path;
        this.revision = revision;
        this.action = action;
        this.file = file;
        this.added = false;
        this.copyCancelled = false;
    }

    public ChangedEntry(String path, long revision, String copyFromPath, long copyFromRevision, char action, boolean file) {
        this(path, revision, action, file);
        this.copyFromPath = copyFromPath;
        this.copyFromRevision = copyFromRevision;
        this.copyCancelled = false;
    }

    public String getName() {
        return path;
    }

    public String getCopyFromPath() {
        // A cancelled copy yields null here and -1 from getCopyFromRevision.
        return copyCancelled ? null : copyFromPath;
    }

    public long getCopyFromRevision() {
        return copyCancelled ? -1L : copyFromRevision;
    }

    public String getRawCopyFromPath() {
        return copyFromPath;
    }

    public void setCopyCancelled(boolean copyCancelled) {
        this.copyCancelled = copyCancelled;
    }

    /**
     * A delete is sent on its own. With file true, an add or a replace becomes addFile, with a
     * replace deleting first, and anything else becomes openFile at the given revision; otherwise
     * the same choice uses addDir or openDir. The add calls pass the stored copyFromPath and
     * copyFromRevision fields, not the cancel-aware getters.
     */
    public void replayWithRevision(SvnEditor editor, long revision) {
        if (isDeleted()) {
            editor.deleteEntry(path, revision);
        } else if (file) {
            if (isAdded() || isReplaced()) {
                if (isReplaced()) {
                    SvnDiagnostics.getLogger().debug("(GsForceVisitEditor): deleteEntry " + path);
                    editor.deleteEntry(path, revision);
                }

                SvnDiagnostics.getLogger().debug("(GsForceVisitEditor): addFile " + path + " copyFromPath = " + copyFromPath + " copyFromRevision = " + copyFromRevision);
                editor.addFile(path, copyFromPath, copyFromRevision);
            } else {
                SvnDiagnostics.getLogger().debug("(GsForceVisitEditor): openFile " + path);
                editor.openFile(path, revision);
            }
        } else if (isAdded() || isReplaced()) {
            if (isReplaced()) {
                SvnDiagnostics.getLogger().debug("(GsForceVisitEditor): deleteEntry " + path);
                editor.deleteEntry(path, revision);
            }

            SvnDiagnostics.getLogger().debug("(GsForceVisitEditor): addDir " + path + " copyFromPath = " + copyFromPath + " copyFromRevision = " + copyFromRevision);
            editor.addDir(path, copyFromPath, copyFromRevision);
        } else {
            SvnDiagnostics.getLogger().debug("(GsForceVisitEditor): openDir " + path);
            editor.openDir(path, revision);
        }
    }

    public void replay(SvnEditor editor) {
    }

    /**
     * name is passed on to closeFile only; closeDir takes no arguments.
     */
    public void replayWithName(SvnEditor editor, String name) {
        if (!isDeleted()) {
            if (file) {
                SvnDiagnostics.getLogger().debug("(GsForceVisitEditor): closeFile " + path);
                editor.closeFile(path, name);
            } else {
                SvnDiagnostics.getLogger().debug("(GsForceVisitEditor): closeDir " + path);
                editor.closeDir();
            }
        }
    }

    public boolean isAdded() {
        return action == SVNLogEntryPath.TYPE_ADDED;
    }

    public boolean isDirectory() {
        return file;
    }

    public boolean isFile() {
        return !file;
    }

    public int compareEntries(EntryNode right) {
        // A null right side sorts before this entry; otherwise String.compareTo on the paths
        // decides, so a/b comes before a/c.
        if (right == null) {
            return 1;
        }
        return path.compareTo(right.getName());
    }

    public long getRevision() {
        return revision;
    }

    public char getAction() {
        return action;
    }

    public boolean isReplaced() {
        return action == SVNLogEntryPath.TYPE_REPLACED;
    }

    public boolean isDeleted() {
        return action == SVNLogEntryPath.TYPE_DELETED;
    }

    public boolean isCopied() {
        return copyFromPath != null && !copyCancelled;
    }

    public boolean hasCopyFromPath() {
        return copyFromPath != null;
    }

    public int compareTo(Object o) {
        return compareEntries((EntryNode) o);
    }
}

/*
 * Turns each raw log entry from a source LogIterator into an SvnRevisionInfo, and passes hasNext
 * straight through. next filters and maps the changed paths. It also drops any copy source that
 * lies outside basePath or is older than fromRevision, and flags both the single change and the
 * whole revision as copy-cancelled.
 */
package norterex;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNLogEntryPath;

/**
 * Wraps a LogIterator of SVNLogEntry objects. Each entry becomes a SvnRevisionInfo that holds only the
 * changed paths under basePath, made relative to basePath.
 */
class ConvertingLogIterator implements LogIterator {
    private LogIterator source;
    private String basePath;
    private long fromRevision;
    private SvnUrl pathMapperFactory;
    private String rootName;

    public ConvertingLogIterator(LogIterator source, String basePath, long fromRevision, SvnUrl pathMapperFactory, String rootName) {
        this.source = source;
        this.basePath = basePath;
        this.fromRevision = fromRevision;
        this.pathMapperFactory = pathMapperFactory;
        this.rootName = rootName;
    }

    public boolean hasNext() {
        return source.hasNext();
    }

    public SvnRevisionInfo next() {
        SVNLogEntry entry = (SVNLogEntry)source.next();
        // A null entry from the source is passed on as null rather than converted.
        if (entry == null)
            return null;
        long revision = entry.getRevision();
        Map changedPaths = entry.getChangedPaths();
        String author = entry.getAuthor();
        Date date = entry.getDate();
        String message = entry.getMessage();
        ChangeTable table = new ChangeTable();
        boolean restoreNeeded = false;
        for (Iterator entryPaths = changedPaths.keySet().iterator(); entryPaths.hasNext();) {
            String s = (String)entryPaths.next();
            SVNLogEntryPath entryPath = (SVNLogEntryPath)changedPaths.get(s);
            // The leading slash is stripped from each log path before it is compared with
            // basePath, and paths not under basePath are left out of the table.
            String mappedPath = PathUtils.stripLeadingSlash(s);
            if (!PathUtils.isAncestor(mappedPath, basePath, false))
                continue;
            mappedPath = PathUtils.relativize(basePath, mappedPath);
            String copyPath = entryPath.getCopyPath();
            long copyRevision = entryPath.getCopyRevision();
            boolean copyCancelled = false;
            if (copyPath != null) {
                copyPath = PathUtils.stripLeadingSlash(copyPath);
                // A copy is kept only if its source revision is at least fromRevision and its
                // source path is under basePath. For example, with fromRevision=50, a copy from
                // revision 40 is cancelled and keeps its unrelativized path without the slash.
                if (copyRevision >= fromRevision && PathUtils.isAncestor(copyPath, basePath, false))
                    copyPath = PathUtils.relativize(basePath, copyPath);
                else {
                    copyCancelled = true;
                    restoreNeeded = true;
                }
            }
            ChangedEntry changedEntry = new ChangedEntry(mappedPath, revision, copyPath, copyRevision, entryPath.getType(), false);
            changedEntry.setCopyCancelled(copyCancelled);
            table.put(changedEntry);
        }

        SvnRevisionInfo result = new SvnRevisionInfo(revision, table, author, date, message, pathMapperFactory.getUrl(), rootName);
        // setCopyCancelled carries whether any copy in this revision was cancelled.
        result.setCopyCancelled(restoreNeeded);
        return result;
    }
}

/*
 * Records one path operation for a Subversion update report and later replays it on an
 * ISVNReporter. Action, path, revision and link target are fixed at construction; empty and depth
 * default to false and infinity and can be changed before report runs.
 */
package norterex;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.ISVNReporter;

class ReportEntry {

  ReportEntry(ReportAction action, String path, long revision) {
    this(action, path, revision, null);
  }

  private ReportEntry(ReportAction action, String path, long revision, String linkUrl1) {
    this.action = action;
    this.revision = revision;
    this.path = path;
    linkUrl = linkUrl1;
    empty = false;
    depth = SVNDepth.INFINITY;
  }

  public void setEmpty(boolean empty) {
    this.empty = empty;
  }

  public void setDepth(SVNDepth depth) {
    this.depth = depth;
  }

  public String toString() {
    StringBuilder str = new StringBuilder();
    str.append(action);
    str.append(" '");
    str.append(path);
    str.append("' ");
    // Delete entries carry no revision, link, emptiness or depth, so the text ends after the path,
    // e.g. "DELETE_PATH 'a/b' ".
    if (action != ReportAction.DELETE_PATH)
    {
      str.append(revision);
      str.append(linkUrl != null ? " '" + linkUrl + "'" : "");
      str.append(" ");
      str.append(empty ? "empty" : "not empty");
      str.append(" depth=");
      str.append(depth);
    }
    return str.toString();
  }

  public void report(SVNURL rootUrl, ISVNReporter reporter) throws SVNException {
    final String reportPath = path;
    switch (action) {
      case LINK_PATH:
        // The link target is resolved against rootUrl; true tells appendPath that linkUrl is
        // already URI-encoded.
        reporter.linkPath(rootUrl.appendPath(linkUrl, true), reportPath, null, revision, depth, empty);
        break;
      case DELETE_PATH:
        reporter.deletePath(reportPath);
        break;
      case SET_PATH:
        // The null argument is the lock token, so no lock is reported.
        reporter.setPath(reportPath, null, revision, depth, empty);
        break;
    }
  }

  private final ReportAction action;
  private final long revision;
  private final String path;
  private final String linkUrl;
  private boolean empty;
  private SVNDepth depth;
}

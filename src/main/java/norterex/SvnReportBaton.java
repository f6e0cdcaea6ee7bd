/*
 * Collects set and delete operations keyed by path and replays them to an SVNKit reporter in
 * sorted path order. Because entries is a TreeMap, a later call for the same path replaces the
 * earlier entry, and a prefix such as "a" is reported before "a/b".
 */
package norterex;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.io.ISVNReporter;
import org.tmatesoft.svn.core.io.ISVNReporterBaton;

public class SvnReportBaton implements ISVNReporterBaton {

  /**
   * Always null here, so every entry is reported with a null root URL.
   */
  private final SvnUrl urlProvider = null;

  private final SortedMap entries = new TreeMap();

  /**
   * finishReport runs only after all entries; reportEntries alone leaves the report open for
   * further calls.
   */
  public void report(ISVNReporter reporter) throws SVNException {
    reportEntries(reporter);
    reporter.finishReport();
  }

  public void clear() {
    entries.clear();
  }

  public void reportEntries(ISVNReporter reporter) throws SVNException {
    for (Iterator iterator = entries.keySet().iterator(); iterator.hasNext(); ) {
      String path = (String)iterator.next();
      ((ReportEntry)entries.get(path)).report(urlProvider == null ? null : urlProvider.getUrl(), reporter);
    }
  }

  /**
   * Logs each entry's toString at debug level in the same sorted order the report uses.
   */
  public void dumpEntries(DiagnosticsLogger context) {
    for (Iterator iterator = entries.keySet().iterator(); iterator.hasNext(); ) {
      String path = (String)iterator.next();
      context.debug(((ReportEntry)entries.get(path)).toString());
    }
  }

  public void setPath(String path, long revision) {
    setPathWithDepth(path, revision, false, SVNDepth.INFINITY);
  }

  public void setPathWithDepth(String path, long revision, boolean empty, SVNDepth depth) {
    addEntry(ReportAction.SET_PATH, path, revision, empty, depth);
  }

  public void deletePath(String path) {
    // Deletes carry revision -1 and default settings; for this action both toString and report
    // ignore them.
    addEntry(ReportAction.DELETE_PATH, path, -1, false, SVNDepth.INFINITY);
  }

  /**
   * empty and depth go through setters because ReportEntry's constructor takes only action, path
   * and revision.
   */
  private void addEntry(ReportAction action, String path, long revision, boolean empty, SVNDepth depth) {
    ReportEntry entry = new ReportEntry(action, path, revision);
    entry.setEmpty(empty);
    entry.setDepth(depth);
    entries.put(path, entry);
  }
}

/*
 * Callbacks that carry one edit of a tree: choosing the base entry or revision, starting and
 * ending the edit, adding, opening, deleting and closing directories and files, changing
 * properties, and streaming file contents as text delta windows. Each call names its own path and
 * revision; property values, diff windows and the result of closeEdit use SVNKit types.
 */
package norterex;

import java.io.OutputStream;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;

public interface SvnEditor {
  void openEntry(BranchBinding baseBranch, String path, long baseRev);

  void openRevision(BranchBinding baseBranch, long baseRev);

  void beginEdit();

  void finishEntry(BranchBinding newBranch);

  void targetRevision(long revision);

  void openRoot(long rev);

  void deleteEntry(String path, long rev);

  void absentDir(String path);

  void absentFile(String path);

  void addDir(String path, String copyFromPath, long copyFromRevision);

  void openDir(String path, long rev);

  void changeDirProperty(String name, SVNPropertyValue value);

  void closeDir();

  void addFile(String path, String copyFromPath, long copyFromRevision);

  void openFile(String path, long rev);

  void changeFileProperty(String path, String propertyName, SVNPropertyValue value);

  void closeFile(String path, String textChecksum);

  SVNCommitInfo closeEdit();

  void abortEdit();

  void applyTextDelta(String path, String baseChecksum);

  /**
   * Returns the stream that takes the data for this delta window.
   */
  OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow);

  void textDeltaEnd(String path);

  /**
   * The only callback that declares a checked AppException.
   */
  void finishBatch() throws AppException;
}

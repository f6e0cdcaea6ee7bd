/*
 * Adapts SvnEditor callbacks onto a DeltaEditor driver. targetRevision stores the revision that
 * later openEntry and openRevision calls pass to updateRef, so it has to come first. Directory and
 * file callbacks hand the driver only the last segment of each path. A directory added with a copy
 * source gets its entry from a separate DiffEditDriver diff of that source before the directory is
 * started.
 */
package norterex;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.tmatesoft.svn.core.SVNPropertyValue;

public class TreeEditBridge extends AbstractEditor {
  private final Repository repository;
  private final GitSvnRepository repositoryAccess;
  private final SvnRemote commitLookup;
  
  private final boolean ignoreProps;
  private final boolean eolProps;
  private final boolean execProps;
  
  private DeltaEditor driver;
  /**
   * Stays 0 until targetRevision is called.
   */
  private long targetRev;

  public TreeEditBridge(DeltaEditor driver, GitSvnRepository repositoryAccess, SvnRemote commitLookup, boolean execProps, boolean ignoreProps, boolean eolProps) {
    this.repositoryAccess = repositoryAccess;
    this.commitLookup = commitLookup;
    this.driver = driver;
    
    this.execProps = execProps;
    this.ignoreProps = ignoreProps;
    this.eolProps = eolProps;
    
    repository = repositoryAccess.getRepository();
  }

  @Override
  public void targetRevision(long revision) {
    targetRev = revision; 
  }

  @Override
  public void openEntry(BranchBinding baseBranch, String name, long baseRev) {
    // A null name sends -1 instead of the base revision.
    driver.updateRef(baseBranch, targetRev, name, name == null ? -1 : baseRev);
  }

  @Override
  public void openRevision(BranchBinding baseBranch, long baseRev) {
    // The commit for the branch at baseRev; when there is none, updateRef is the only effect.
    ObjectId oid = commitLookup.createBranch(baseBranch.toRef()).findCommitAt(baseRev, true);
    driver.updateRef(baseBranch, targetRev, null, baseRev);
    if (oid == null)
      return;

    // The driver receives the tree of that commit, not the commit itself.
    CommitHash base = repositoryAccess.getCommitTree(CommitHash.of(oid));
    driver.setTargetCommit(base);
  }

  @Override
  public void beginEdit() {
  }

  @Override
  public void finishEntry(BranchBinding newBranch) {
    super.finishEntry(newBranch);
  }

  @Override
  public void deleteEntry(String path, long rootRevision) {
    // Only the last path segment is passed on.
    String name = PathUtils.getLastSegment(path);
    driver.deleteEntry2(name);
  }

  @Override
  public void addDir(String path, String firstPath, long firstRevision) {
    String name = PathUtils.getLastSegment(path);

    // The copied entry's metadata is given to the driver before the directory is started.
    addNode(name, firstPath, firstRevision, false);
    driver.startDirectory(name, false, true);
  }

  @Override
  public void openDir(String path, long rootRevision) {
    String name = PathUtils.getLastSegment(path);
    driver.startDirectory(name, false, false);
  }

  @Override
  public void closeDir() {
    driver.finish();
  }

  @Override
  public void addFile(String path, String firstPath, long firstRevision) {
    String name = PathUtils.getLastSegment(path);
    // The copy-source arguments are not used for files.
    driver.startFile(name, false, true);
  }

  @Override
  public void openFile(String path, long rootRevision) {
    String name = PathUtils.getLastSegment(path);
    driver.startFile(name, true, false);
  }

  @Override
  public void changeFileProperty(String path, String name, SVNPropertyValue value) {
    // A null value is forwarded as null instead of a string. The file is the current node's
    // entry, a directory the entry of its parent node.
    driver.setProperty(name, value == null ? null : value.getString());
  }

  @Override
  public void changeDirProperty(String name, SVNPropertyValue value) {
    // A null value is forwarded as null.
    driver.setEntryProperty(name, value == null ? null : value.getString());
  }

  @Override
  public void closeFile(String path, String textChecksum) {
    driver.abort();
  }

  /**
   * Does nothing without a copy source path. Otherwise it diffs the source from an empty old side,
   * with permsEnabled forced on and the null cache, and gives the resulting entry to the driver
   * under the new name.
   */
  private void addNode(String name, String path, long firstRevision, boolean force) {
    if (path != null) {
      DiffEditDriver diff = new DiffEditDriver(repositoryAccess, commitLookup, execProps, ignoreProps, eolProps, true, StatusCache.NULL_CACHE);
      NodeHandler root = diff.diffPath(null, -1, path, firstRevision);
      // Closes the node for the copy source, which is the deepest node diffPath entered.
      root.close();
      
      TreeEntry entry = root.getRevision();
      root.setPath((String) null);
      entry.setName(name);
      
      driver.setMetadata(entry);
    }
  }
}

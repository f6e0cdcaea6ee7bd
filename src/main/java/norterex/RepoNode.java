/*
 * Holds a RepoPath and its VcsRoot, plus a FileLocator that stays null until setFileLocator is
 * called.
 */
package norterex;

public class RepoNode {
  private final RepoPath path;
  private final VcsRoot repository;
  private FileLocator fileLocator;

  public RepoNode(RepoPath path, VcsRoot repository) {
    this.path = path;
    this.repository = repository;
  }

  @Override
  public String toString() {
    // Path text followed by DebugSupport's description of this object.
    return this.path + DebugSupport.describe(this);
  }

  public FileLocator getFileLocator() {
    return this.fileLocator;
  }

  public void setFileLocator(FileLocator fileLocator) {
    this.fileLocator = fileLocator;
  }

  public RepoPath getPath() {
    return this.path;
  }
}

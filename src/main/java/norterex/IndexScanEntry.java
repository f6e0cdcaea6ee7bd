/*
 * Holds one path's index side and HEAD-tree side together with its working-tree file, as built by
 * IndexStatusScanner's walk. Index flags and the recorded size and time are fixed at construction.
 * The stage mask, change kind, child lists, resolved parent and dirty flag are filled in as the
 * walk and later queries proceed. The working file's length and modification time are read from
 * disk lazily, once each.
 */
package norterex;

import java.io.File;
import java.util.List;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;

/**
 * Folder placeholders use this class too, with every id, mode and flag null, zero or false.
 */
class IndexScanEntry implements IndexEntryInfo, TreeEntryInfo, FileStat {

  private final File file;
  private final RepoPath path;
  private final ObjectId treeId;
  private final FileMode treeFileMode;


  private final ObjectId indexId;
  private final FileMode indexFileMode;
  private final boolean assumeValid;
  private final boolean updateNeeded;
  private final boolean smudged;

  private final long indexLastModified;
  /**
   * The index records size as an int while getLength is a long; isModified compares the two only
   * for non-smudged regular files.
   */
  private final int indexLength;

  /**
   * -1 means not yet read. File.length and lastModified return 0 rather than -1 for a missing
   * file, so the first read is kept even then.
   */
  private long fileLength = -1;
  private long fileLastModified = -1;

  /**
   * OR of 1 << stage for every index stage seen at this path: bit 1 is stage 0, and bits 2, 4 and
   * 8 are the conflict stages.
   */
  private int stageMask;
  private IndexChangeKind modification = IndexChangeKind.unchanged;

  /**
   * Null until addToParent records the first child of that type, so these getters may return null.
   */
  private List fileChildren;
  private List dirChildren;
  private List submoduleChildren;

  /**
   * Cache for getParentFolder; null means either not resolved yet or no enclosing submodule.
   */
  private File resolvedParent;
  /**
   * Set when a second, different index path maps onto this same File.
   */
  private boolean dirty;

  public IndexScanEntry(File file, RepoPath repoPath, ObjectId treeId, FileMode treeFileMode, ObjectId indexId, FileMode indexFileMode, int stageMask,
      boolean assumeValid, boolean updateNeeded, long indexLastModified, int indexLength, boolean smudged) {
    this.file = file;
    path = repoPath;
    this.treeFileMode = treeFileMode;
    this.treeId = treeId;
    this.indexFileMode = indexFileMode;
    this.indexId = indexId;
    this.stageMask = stageMask;

    this.assumeValid = assumeValid;
    this.updateNeeded = updateNeeded;
    this.indexLastModified = indexLastModified;
    this.indexLength = indexLength;
    this.smudged = smudged;
  }

  @Override
  public FileMode getTreeFileMode() {
    return treeFileMode;
  }

  @Override
  public FileMode getIndexFileMode() {
    return indexFileMode;
  }

  @Override
  public ObjectId getIndexId() {
    return indexId;
  }

  @Override
  public ObjectId getTreeId() {
    return treeId;
  }

  @Override
  public long getLength() {
    if (fileLength == -1) {
      fileLength = file.length();
    }
    return fileLength;
  }

  @Override
  public long getLastModified() {
    if (fileLastModified == -1) {
      fileLastModified = file.lastModified();
    }
    return fileLastModified;
  }

  @Override
  public String toString() {
    return file + " (" + path + ") treeId=" + this.treeId + ";treeFileMode=" + this.treeFileMode + ";indexId=" + this.indexId + ";indexFileMode=" + this.indexFileMode
        + ";modification=" + this.modification;
  }

  public File getFile() {
    return file;
  }

  public int getStageMask() {
    return stageMask;
  }

  public void setStageMask(int stageMask) {
    this.stageMask = stageMask;
  }

  public RepoPath getPath() {
    return path;
  }

  public IndexChangeKind getModification() {
    return modification;
  }

  public void setModification(IndexChangeKind modification) {
    this.modification = modification;
  }

  public List getFileChildren() {
    return fileChildren;
  }

  public void setFileChildren(List fileChildren) {
    this.fileChildren = fileChildren;
  }

  public List getDirChildren() {
    return dirChildren;
  }

  public void setDirChildren(List dirChildren) {
    this.dirChildren = dirChildren;
  }

  public List getSubmoduleChildren() {
    return submoduleChildren;
  }

  public void setSubmoduleChildren(List submoduleChildren) {
    this.submoduleChildren = submoduleChildren;
  }

  public File getResolvedParent() {
    return resolvedParent;
  }

  public void setResolvedParent(File resolvedParent) {
    this.resolvedParent = resolvedParent;
  }

  public boolean isDirty() {
    return dirty;
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  public boolean isAssumeValid() {
    return assumeValid;
  }

  public boolean isUpdateNeeded() {
    return updateNeeded;
  }

  public long getIndexLastModified() {
    return indexLastModified;
  }

  public boolean isSmudged() {
    return smudged;
  }

  public int getIndexLength() {
    return indexLength;
  }
}

package norterex;

import java.io.File;

/**
 * One path of an index walk with its index status. A present entry is a submodule root.
 */
public final class IndexEntry {
   private final File file;
   private final RepoPath path;
   private final FileStatusInfo indexStatus;
   private final boolean present;

   public IndexEntry(File file, RepoPath path, FileStatusInfo indexStatus, boolean present) {
      this.file = file;
      this.path = path;
      this.indexStatus = indexStatus;
      this.present = present;
   }

   public RepoPath getPath() {
      return path;
   }

   public FileStatusInfo getIndexStatus() {
      return indexStatus;
   }

   public boolean isPresent() {
      return present;
   }

   @Override
   public String toString() {
      return "Index entry " + file;
   }
}

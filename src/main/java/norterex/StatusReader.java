/*
 * Builds per-file status entries for a repository's work tree from an IndexStatusScanner. open
 * refuses a repository with no object database. The constructor then maps the work tree and
 * creates the scanner, and getStatuses or getStatus turn scanner results into IndexEntry objects
 * through buildStatus.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Used to retrieve changes based on an index walk
 */
public class StatusReader {

   public static StatusReader open(@NotNull RepoContext context) throws LoadException {
      GitRepository repository = context.getRepository();
      if (!repository.objectDatabaseExists()) {
         throw new LoadException("Repository " + repository.getGitDir() + " is not valid.");
      }
      return new StatusReader(context);
   }

   /**
    * Null for a bare repository, so the status methods need a repository with a work tree.
    */
   private final IndexStatusScanner walker;
   private final WorkingDirectory pathMapper;

   @SneakyThrows
   private StatusReader(@NotNull RepoContext context) {
      GitRepository repository = context.getRepository();
      this.pathMapper = new WorkingDirectory(repository.getWorkTree());
      try {
         // IndexStatusScanner.create may throw IOException without declaring it
         if (false) {
            throw (IOException) null;
         }
         if (!repository.getRepository().isBare()) {
            this.walker = IndexStatusScanner.create(RepoPath.ROOT,
                  repository.getRepository(), context.getFileAccess(), new NativeRepositoryManager(false), context.getStorage(), context.getTreeCache());
         } else {
            this.walker = null;
         }
      } catch (IOException e) {
         throw new LoadException(e);
      }
   }

   @NotNull
   public List<IndexEntry> getStatuses() {
      List<IndexEntry> result = new ArrayList<IndexEntry>();
      // Files for which buildStatus returns null are dropped, so the list can be shorter than the
      // scanner's changed-file list.
      for (File file : walker.getChangedFiles()) {
         IndexEntry indexEntry = buildStatus(file, pathMapper, walker);
         if (indexEntry == null) {
            continue;
         }
         result.add(indexEntry);
      }
      return result;
   }

   @Nullable
   public IndexEntry getStatus(RepoPath path) {
      File file = pathMapper.locate(path);
      return buildStatus(file, pathMapper, walker);
   }

   /**
    * Mode and id come from the getTreeEntry result when it exists, otherwise from the
    * getIndexEntry result. Returns null when both are missing or no status is known.
    */
   private static IndexEntry buildStatus(File file,
         WorkingDirectory repoPathMapper,
         IndexStatusScanner walker) {
      TreeEntryInfo iEntry = walker.getTreeEntry(file);
      IndexEntryInfo tEntry = walker.getIndexEntry(file);
      if (iEntry == null && tEntry == null) {
         // No idea whats gone on when this happens?
         return null;
      }

      IndexStatus status = walker.getStatus(file);
      if (status == null) {
         return null;
      }
      FileMode fileMode =
            iEntry != null
                  ? iEntry.getTreeFileMode()
                  : Assert.notNull(tEntry).getIndexFileMode();

      ObjectId objectId =
            iEntry != null
                  ? iEntry.getTreeId()
                  : Assert.notNull(tEntry).getIndexId();

      FileStatusInfo info =
            new FileStatusInfo(status, objectId, fileMode, walker.getConflictType(file));
      // The location comes from the scanner when it has one, otherwise from the work-tree mapping.
      // isRoot holds when the scanner names the file as its own parent folder.
      RepoPath locationBase = walker.getPathOrDefault(file, repoPathMapper.toLocation(file));
      boolean isRoot = Comparisons.equal(walker.getParentFolder(file), file);
      return new IndexEntry(file, locationBase, info, isRoot);
   }
}

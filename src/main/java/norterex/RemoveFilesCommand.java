/*
 * Executes the removal for a group of entries in one repository. It scans their status read-only
 * and, when the delete flag is set, deletes the local files and directories first. It then runs
 * git removal for files that have an index entry and recursive removal for tracked directories.
 * Finally it refreshes all entries to full depth. A failed local delete throws before any git
 * removal runs.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

final class RemoveFilesCommand extends TargetGroupingExecutor
{
  private final boolean keepLocalFiles;

  public RemoveFilesCommand(Collection entries, boolean keepLocalFiles)
  {
    super(entries);
    this.keepLocalFiles = keepLocalFiles;
  }

  protected void executeGroup(List entries, RepositorySession repo, CommandOutputListener listener, ResultWriter owner, StatusSink cancelToken,
                              final JobOptions monitor) throws BaseException
  {
    logger.info("Remove " + entries + " (keepLocalFiles=" + !keepLocalFiles + ")");

    StatusScanner scanner = StatusScanner.create(repo.createSession(new ReadOnlyFlag(monitor)));
    List fileRefs = new ArrayList();
    List dirRefs = new ArrayList();

    // Entries go into a set, so duplicates are scanned once.
    ScanResult result = ScanResult.scan(scanner, new HashSet(entries));
    for (RepoPath path : result.getChangedPaths())
    {
      File file = repo.getRepository().locate(path);
      if (result.hasStatus(path))
      {
        FileStatusInfo conflict = result.getFileStatus(path).getIndexStatus();
        if ((keepLocalFiles) && (file.exists()) && (!file.delete()))
          throw new LoadException("Could not delete file '" + file + "'.");
        // Files without an index status are only deleted from disk, not passed to git.
        if (conflict != null)
          fileRefs.add(path);
      }
      else
      {
        ChangeEntry resolved = result.getDirStatus(path);
        StatusType status = resolved.getType();
        if ((!StatusType.isSubmoduleRelated(status)) && (keepLocalFiles) && (file.exists()) && (!StreamUtils2.deleteRecursively(file)))
          throw new LoadException("Could not delete directory '" + file + "'.");
        if ((status != StatusType.IGNORED) && (resolved.getType() != StatusType.UNTRACKED))
          dirRefs.add(path);
      }
    }

    GitOperations ops = repo.createGitOperations();
    // When both files and directories are removed, progress is split in two: files take slice 0 of
    // 2 and every directory slice 1 of 2. Otherwise the single kind gets slice 0 of 1.
    if (fileRefs.size() > 0)
      ops.remove(fileRefs, true, false, listener, new ReporterAdapter(ProgressSplitter.split(
        cancelToken, 0L, dirRefs.isEmpty() ? 1 : 2)));

    for (Object path1 : dirRefs)
    {
      ops.removeRecursively((RepoPath) path1, true, listener, new ReporterAdapter(ProgressSplitter.split(cancelToken, fileRefs.isEmpty() ? 0L : 1L, fileRefs
        .isEmpty() ? 1L : 2L)));
    }

    owner.writeAll(entries, Depth.INFINITY);
  }
}

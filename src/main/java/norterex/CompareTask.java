/*
 * Base for the compare commands: run opens a session for the item's repository, lets the subclass
 * build a compare job with it, closes the session, and returns a result whose execution runs that
 * job. The static helpers write one revision of a path into a new temporary file, and either throw
 * or return an empty file when that revision is absent. getCompareSource gives subclasses a text
 * codec for the item.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class CompareTask implements CommandRunner {
  private final RepoItem item;
  private final CodecFactory codecFactory;

  protected abstract JobResult compareFiles(RepoItem item, RepositorySession context, ParentWindow parentWindow) throws BaseException;

  protected CompareTask(RepoItem item, @NotNull CodecFactory codecFactory) {
    this.item = item;
    this.codecFactory = codecFactory;
  }

  public final TaskResult run(@NotNull RepositorySessionFactory providerFactory, @NotNull StatusSink context,
                              @NotNull JobOptions options, @NotNull ParentWindow parentWindow) throws BaseException {
    // The context is closed once compareFiles returns or throws, so the returned job cannot count
    // on it still being open. The job is applied as this runner's result.
    RepositorySession repository = providerFactory.createProvider(item.getRepo());
    try {
      final JobResult job = compareFiles(item, repository, parentWindow);
      return job::execute;
    }
    finally {
      repository.close();
    }
  }

  public final TextFileCodec getCompareSource() {
    return codecFactory.create(item, true);
  }

  /**
   * Throws a BaseException when the path has no such revision.
   */
  public static File fetchToTempFile(RepoPath path, TreeRef ref, RepositorySession context) throws BaseException {
    return fetchFile(path, ref, true, context);
  }

  /**
   * Returns the new, empty temporary file instead of throwing when the revision is absent.
   */
  public static File fetchFromCommit(RepoPath path, TreeRef ref, RepositorySession context) throws BaseException {
    return fetchFile(path, ref, false, context);
  }

  private static File fetchFile(RepoPath path, TreeRef ref, boolean mustExist, RepositorySession context) throws BaseException {
    CommitRef refName = ref.getRef();
    try {
      // Created before the revision check, so the absent-revision path still has a real file to
      // return.
      File tempFile = TempDirectory.createTempFile("compare", "", path.getName());
      FileContentSource source = context.createFileContentSource();
      if (!source.hasRevision(path, ref)) {
        if (!mustExist)
          return tempFile;

        // Example: a path missing from the index yields "does not exist in index.", while a ref
        // other than index, working tree or HEAD is shown in single quotes.
        String refInfo;
        if (ref == TreeRef.INDEX)
          refInfo = "index";
        else if (ref == TreeRef.WORKING)
          refInfo = "working tree";
        else
          refInfo = ref == TreeRef.HEAD ? "HEAD" : "'" + ref + "'";

        throw new BaseException("File '" + path + "' does not exist in " + refInfo + ".");
      }
      
      // Closed in finally so the file handle is released even when writing the revision fails.
      OutputStream stream = new FileOutputStream(tempFile);
      try {
        source.writeRevision(path, ref, stream);
      }
      finally {
        stream.close();
      }

      return tempFile;
    }
    catch (IOException e) {
      throw new BaseException("could not fetch commit " + refName + " for " + path, e);
    }
  }
}

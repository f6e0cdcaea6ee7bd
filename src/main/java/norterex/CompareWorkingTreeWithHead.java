/*
 * A compare task that shows a file's HEAD content, fetched into a temporary file, against the file
 * in the working tree. Only the working tree side gets an exporter that writes back to the located
 * file, and only it carries the item.
 */
package norterex;

import java.io.File;

final class CompareWorkingTreeWithHead extends CompareTask {
  private final CompareFactory compareFactory;

  public CompareWorkingTreeWithHead(RepoItem item, CompareFactory compareFactory) {
    super(item, compareFactory);
    this.compareFactory = compareFactory;
  }

  @Override
  protected JobResult compareFiles(RepoItem item, RepositorySession context, ParentWindow parentWindow) throws BaseException {
    Reporter.log("Compare Working Tree vs. Head " + item);
    File headFile = fetchToTempFile(item.getPath(), TreeRef.ofRef(CommitRef.HEAD), context);
    File locate = context.getRepository().locate(item.getPath());
    TextFileCodec compareSource = getCompareSource();
    // One codec serves both reading and writing the working tree file.
    StreamExporter exporter = new StreamExporter(new OutputProvider(locate), compareSource, compareSource);
    FileSource left = new FileSource(headFile, item.getPathString() + " (HEAD)", null, getCompareSource(), context.getStoreState(), null);
    FileSource right = new FileSource(locate, item.getPathString() + " (Working Tree)", exporter, compareSource, context.getStoreState(), item);
    return compareFactory.createFileCompare(left, right, item.getPathString(), parentWindow);
  }
}

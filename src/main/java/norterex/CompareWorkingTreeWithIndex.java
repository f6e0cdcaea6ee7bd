/*
 * A compare task that shows a file's index content, written to a temporary file, on the left and
 * the working tree file on the right. Only the right side gets an exporter writing to the working
 * tree file and carries the item.
 */
package norterex;

import java.io.File;

final class CompareWorkingTreeWithIndex extends CompareTask {
  private final CompareFactory compareFactory;

  public CompareWorkingTreeWithIndex(RepoItem item, CompareFactory compareFactory) {
    super(item, compareFactory);
    this.compareFactory = compareFactory;
  }

  @Override
  protected JobResult compareFiles(RepoItem item, RepositorySession context, ParentWindow parentWindow) throws BaseException {
    Reporter.log("Compare Working Tree vs. Index " + item);
    // A file missing from the index raises a BaseException before either side is built.
    File indexFile = fetchToTempFile(item.getPath(), TreeRef.INDEX, context);
    File locate = context.getRepository().locate(item.getPath());
    TextFileCodec compareSource = getCompareSource();
    StreamExporter exporter = new StreamExporter(new OutputProvider(locate), compareSource, compareSource);
    FileSource left = new FileSource(indexFile, item.getPathString() + " (Index)", null, getCompareSource(), context.getStoreState(), null);
    FileSource right = new FileSource(locate, item.getPathString() + " (Working Tree)", exporter, compareSource, context.getStoreState(), item);
    return compareFactory.createFileCompare(left, right, item.getPathString(), parentWindow);
  }
}

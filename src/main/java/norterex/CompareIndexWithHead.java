/*
 * A compare task that shows a file's HEAD content against its index content. Both revisions are
 * fetched into temporary files, and a revision missing on either side raises a BaseException
 * before the comparison is built.
 */
package norterex;

import java.io.File;

final class CompareIndexWithHead extends CompareTask {
  private final CompareFactory compareFactory;

  public CompareIndexWithHead(RepoItem item, CompareFactory compareFactory) {
    super(item, compareFactory);
    this.compareFactory = compareFactory;
  }

  @Override
  protected JobResult compareFiles(RepoItem item, RepositorySession context, ParentWindow parentWindow) throws BaseException {
    Reporter.log("Compare Index vs. HEAD " + item);
    File headFile = fetchToTempFile(item.getPath(), TreeRef.HEAD, context);
    File indexFile = fetchToTempFile(item.getPath(), TreeRef.INDEX, context);
    // HEAD goes on the left and the index on the right; neither side gets an exporter or an item.
    FileSource left = new FileSource(headFile, item.getPathString() + " (HEAD)", null, getCompareSource(), context.getStoreState(), null);
    FileSource right = new FileSource(indexFile, item.getPathString() + " (Index)", null, getCompareSource(), context.getStoreState(), null);
    return compareFactory.createFileCompare(left, right, item.getPathString(), parentWindow);
  }
}

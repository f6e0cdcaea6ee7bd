/*
 * Tests whether it accepts a FileLocator, scans single files into nodes and creates Scanner
 * instances.
 */
package norterex;

import java.io.File;
import java.util.List;

public interface ScanFactory {
  boolean accepts(FileLocator locator);

  void scanFile(File file, RepoPath relativePath, VcsItem node, VcsRoot repository);

  Scanner create(RepoPath rootPath, VcsRoot repository, List list, MessageSink sink) throws VcsException;
}

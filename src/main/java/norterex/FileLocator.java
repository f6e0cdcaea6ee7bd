/*
 * Maps a RepoPath to a File; FileLocation.getFile rejects a null result.
 */
package norterex;

import java.io.File;

public interface FileLocator {
  File locate(RepoPath path);
}

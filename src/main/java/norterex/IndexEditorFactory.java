/*
 * Declares a codec factory that also builds, from a repository item's head, index and working-tree
 * files, an index editor as a JobResult.
 */
package norterex;

import java.io.File;

public interface IndexEditorFactory extends CodecFactory {
    /**
     * Each file is paired with its own codec by position; failures are thrown as BaseException.
     */
    JobResult createIndexEditor(RepoItem repoItem, File headFile, File indexFile, File workingTreeFile, TextFileCodec headCodec, TextFileCodec indexCodec, TextFileCodec workingTreeCodec, SaveRunner saveRunner) throws BaseException;
}

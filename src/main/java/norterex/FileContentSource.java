package norterex;

import java.io.OutputStream;

/**
 * Reads a file's content in one revision: a commit, the index or the working tree.
 */
public interface FileContentSource {
	boolean hasRevision(RepoPath path, TreeRef revision);

	void writeRevision(RepoPath path, TreeRef revision, OutputStream stream) throws BaseException;
}

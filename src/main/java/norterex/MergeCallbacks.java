/*
 * File-based merge hooks plus the FileCheck test. RepositoryFacade.create adapts an instance
 * through GitApiAdapter into the MergeHandler its tasks use, or uses RebasingMergeHandler when
 * none is given.
 */
package norterex;

import java.io.File;
import java.util.List;

public interface MergeCallbacks extends FileCheck {

    boolean canMerge(GitSvnRepository ctx, String label, String path);

	void mergeCommits(File repo, CommitHash local, CommitHash remote) throws AppException;

	void mergeRef(File repo, PushTarget status, boolean rebase) throws AppException;

	void mergeCommit(File repo, CommitHash commit) throws AppException;

	void mergePaths(File rootDir, List paths) throws AuthFailureException;

}

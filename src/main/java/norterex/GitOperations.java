/*
 * Declares index, work-tree, stash and branch operations on a Git repository. Each method takes a
 * CommandOutputListener for command output, many also take a Sink, and all of them declare
 * BaseException.
 */
package norterex;

import java.util.List;

public interface GitOperations {
    void add(List files, CommandOutputListener statusListener, Sink progressListener) throws BaseException;

    /**
     * FileRepositoryOps calls this with a null message, false and Sink.DEFAULT when it only needs
     * to move to a commit or branch.
     */
    void checkout(Titled commitTitle, String message, boolean signCommit, CommandOutputListener statusListener, Sink progressSink) throws BaseException;

    void checkoutFiles(List files, boolean force, CommandOutputListener statusListener, Sink progressSink) throws BaseException;

    void resetFiles(List files, MergeSide side, CommandOutputListener statusListener, Sink resultSink) throws BaseException;

    void removeFiles(List files, CommandOutputListener statusListener, Sink progressSink) throws BaseException;

    void reset(CommandOutputListener statusListener, Titled target, ResetMode mode, Sink progressSink) throws BaseException;

    void remove(List files, boolean stageAll, boolean checkStaged, CommandOutputListener statusListener, Sink progressSink) throws BaseException;

    void removeRecursively(RepoPath submoduleRepoPath, boolean forceUpdate, CommandOutputListener statusListener, Sink progressSink) throws BaseException;

    void setConfig(String configKey, String configValue, CommandOutputListener statusListener) throws BaseException;

    /**
     * FileRepositoryOps passes a list of CommitHandle objects here with the flags false, false,
     * true, true, so the list is not limited to file paths.
     */
    void merge(List files, boolean checkSubmodules, boolean checkUntracked, boolean checkDirty, boolean followMounts, CommandOutputListener statusListener) throws BaseException;

    void applyStashIndex(CommitId stashId, Integer stashIndex, CommandOutputListener statusListener) throws BaseException;

    void dropStashIndex(CommitId stashId, Integer stashIndex, CommandOutputListener statusListener) throws BaseException;

    void createBranch(CommitRef branchName, CommitId startPoint, CommandOutputListener statusListener) throws BaseException;

    void refresh() throws BaseException;

    /**
     * FileRepositoryOps calls this before its raw forced checkout.
     */
    void checkoutRevision(Titled revision, CommandOutputListener statusListener) throws BaseException;
}
